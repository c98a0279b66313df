/*
 * Holds two integer constants under view-id-named fields, with no logic.
 */
package unnamed;

public final class ViewIds {
    public static final int viewIdFirst = 2131362610;
    public static final int viewIdSecond = 2131362612;
}
