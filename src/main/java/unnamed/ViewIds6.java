/*
 * Holds one integer view id constant for use elsewhere.
 */
package unnamed;

public final class ViewIds6 {
   public static final int viewId = 2131364659;
}
