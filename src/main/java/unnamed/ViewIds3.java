/*
 * Holds two integer view identifier constants referenced by other code.
 */
package unnamed;

public final class ViewIds3 {
    public static final int firstViewId = 0x7f0a07ed;
    public static final int secondViewId = 0x7f0a09ab;
}
