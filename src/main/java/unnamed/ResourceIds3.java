/*
 * Holds the window_pu_anchor view id from the app's R class as a constant.
 */
package unnamed;

public final class ResourceIds3 {
    public static final int resourceId =  com.dorsatro.ffm.R.id.window_pu_anchor;
}
