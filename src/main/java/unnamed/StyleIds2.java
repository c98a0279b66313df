/*
 * Holds one style resource id, assigned once in a static initializer.
 */
package unnamed;

public final class StyleIds2 {
    public static final int styleResourceId;

    static {
        styleResourceId = 2131952332;
    }
}
