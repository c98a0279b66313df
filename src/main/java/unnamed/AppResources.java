/*
 * Holds a single resource id constant for use elsewhere.
 */
package unnamed;

public final class AppResources {
    public static final int resId = 2131886137;

    public AppResources() {
    }
}
