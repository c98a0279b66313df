package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import java.util.List;

/**
 * The survey map's markers (sites, the current location), all drawn with one marker drawable.
 * Tapping a marker shows its title and snippet.
 */
public class SiteMarkerOverlay extends ItemizedIconOverlay<OverlayItem> {

    public SiteMarkerOverlay(final Context context, List<OverlayItem> items, Drawable marker) {
        super(items, marker, new OnItemGestureListener<OverlayItem>() {
            @Override
            public boolean onItemSingleTapUp(int index, OverlayItem item) {
                Toast.makeText(context, item.getTitle() + " : " + item.getSnippet(), Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public boolean onItemLongPress(int index, OverlayItem item) {
                return false;
            }
        }, context);
    }
}
