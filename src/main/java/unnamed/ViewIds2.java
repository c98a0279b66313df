/*
 * Holds one int constant assigned in a static initializer.
 */
package unnamed;

public final class ViewIds2 {
    public static final int id0a0692;

   static {
      id0a0692 = 2131363474;
   }
}
