/*
 * Holds one layout identifier constant, assigned once in a static initializer.
 */
package unnamed;

public final class LayoutIds2 {
    public static final int layoutId;

    static {
        layoutId = 2130968576;
    }
}
