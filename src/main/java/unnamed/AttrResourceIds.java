/*
 * Holds two fixed int identifiers that cannot change at run time.
 */
package unnamed;

public final class AttrResourceIds {

    public static final int FIRST = 2130968769;
    public static final int SECOND = 2130968774;
}
