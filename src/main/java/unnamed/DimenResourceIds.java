/*
 * Holds two fixed int identifiers that cannot change at run time.
 */
package unnamed;

public final class DimenResourceIds {

    public static final int FIRST = 2131165470;
    public static final int SECOND = 2131165472;
}
