/*
 * Holds three fixed resource ids as static int constants, assigned once in a static initializer.
 */
package unnamed;

public final class StyleIds3 {
    public static final int styleStart;
    public static final int styleMiddle;
    public static final int styleEnd;

    static {
        styleStart = 2130772000;
        styleMiddle = 2130772001;
        styleEnd = 2130772014;
    }
}
