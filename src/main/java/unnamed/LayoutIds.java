/*
 * Holds one layout resource id as a compile-time int constant.
 */
package unnamed;

public final class LayoutIds {

    public static final int layoutId = 2130968776;

}
