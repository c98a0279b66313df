/*
 * Static wrappers around osmdroid OverlayManager's index-based add, get, remove and set, typed as
 * Object. add and set cast their argument to Overlay, so any other object throws
 * ClassCastException, and indexes follow the manager's list rules.
 */
package unnamed;

import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;

public final class OverlayHelper {
    public static void addOverlay(final OverlayManager overlayManager, final int i, final Object o) {
        overlayManager.add(i, (Overlay)o);
    }
    
    public static Object getOverlay(final OverlayManager overlayManager, final int i) {
        return overlayManager.get(i);
    }
    
    public static Object removeOverlay(final OverlayManager overlayManager, final int i) {
        return overlayManager.remove(i);
    }
    
    public static Object setOverlay(final OverlayManager overlayManager, final int i, final Object o) {
        return overlayManager.set(i, (Overlay)o);
    }
}
