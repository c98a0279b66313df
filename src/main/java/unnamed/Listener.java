/*
 * Callback receiving a name and an enabled flag for it.
 */
package unnamed;

public interface Listener {
   void onChanged(String name, boolean enabled);
}
