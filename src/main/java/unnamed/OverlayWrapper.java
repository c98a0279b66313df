/*
 * Implements MeterViewHolder by forwarding each add and remove to the overlay of the ViewGroup
 * given at construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * Adds and removes views and drawables on a ViewGroup's overlay.
 */
public class OverlayWrapper implements MeterViewHolder {
    /**
     * The overlay is captured once, so every call reaches the same overlay. Its content draws over
     * the group's children, and adding a view removes it from any current parent.
     */
    public final ViewGroupOverlay overlay;

    public OverlayWrapper(ViewGroup group) {
        overlay = group.getOverlay();
    }

    @Override
    public void addView(View view) {
        overlay.add(view);
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeView(View view) {
        overlay.remove(view);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }
}
