/*
 * Holds two fixed dimension resource ids as static int constants.
 */
package unnamed;

public final class DimenIds3 {
    public static final int dimenHeader;
    public static final int dimenFooter;

    static {
        dimenHeader = 2131165249;
        dimenFooter = 2131165259;
    }
}
