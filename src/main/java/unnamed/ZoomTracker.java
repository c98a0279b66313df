/*
 * Holds zoom state: x and y scale factors starting at 1, timing fields, drag and animation flags,
 * a lock object and a listener given at construction. Only the scales have getters, and
 * ZoomListener declares no methods.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class ZoomTracker{
    public float scaleX = 1f;
    public float scaleY = 1f;

    public final Object lock = new Object();
    public long downTime = 0;
    public long upTime = 0;
    public long lastEventTime = 0;
    public long lastDuration = 0;
    public long duration = 0;

    public boolean dragging = false;
    public boolean animating = false;

    public ZoomListener listener;

    public ZoomTracker(ZoomListener listener)
    {
        this.listener = listener;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public interface ZoomListener
    {

    }

}
