/*
 * Lets callers observe touch-exploration changes through their own TouchExplorationListener by
 * wrapping it in a platform AccessibilityManager listener. Adding and removing each build a new
 * wrapper. Removal can still find the registered one because wrappers are equal and hash alike
 * whenever their wrapped listeners are, so it relies on the caller's listener having stable equals
 * and hashCode.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityUtils {
   public static boolean addListener(AccessibilityManager manager, TouchExplorationListener listener) {
      // A null listener returns false without touching the manager, so a wrapper never holds null.
      if (listener == null) {
         return false;
      } else {
         TouchExplorationListener target = listener;
         return manager.addTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(target));
      }
   }

   public static boolean removeListener(AccessibilityManager manager, TouchExplorationListener listener) {
      if (listener == null) {
         return false;
      } else {
         TouchExplorationListener target = listener;
         return manager.removeTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(target));
      }
   }

   public interface TouchExplorationListener {
      void onTouchExplorationStateChanged(boolean enabled);
   }

   public static final class TouchExplorationListenerWrapper implements AccessibilityManager.TouchExplorationStateChangeListener {
      public final TouchExplorationListener listener;

      public TouchExplorationListenerWrapper(TouchExplorationListener listener) {
         this.listener = listener;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof TouchExplorationListenerWrapper)) {
            return false;
         } else {
            TouchExplorationListenerWrapper wrapper = (TouchExplorationListenerWrapper)other;
            // Equality and hashCode both defer to the wrapped listener, which keeps the pair
            // consistent for the manager's lookup.
            return this.listener.equals(wrapper.listener);
         }
      }

      @Override
      public int hashCode() {
         return this.listener.hashCode();
      }

      @Override
      public void onTouchExplorationStateChanged(boolean enabled) {
         this.listener.onTouchExplorationStateChanged(enabled);
      }
   }
}
