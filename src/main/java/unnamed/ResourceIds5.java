/*
 * Holds two drawable resource ids as compile-time int constants.
 */
package unnamed;

public final class ResourceIds5 {
    public static final int drawableIconId = 2131230878;
    public static final int drawableBackgroundId = 2131231146;
}
