package unnamed;

import android.view.View;

/**
 * Callbacks for nested scrolling events.
 */
public interface NestedScrollCallbacks {
    public boolean onStartNestedScroll(View child, View target, int axes, int type);
    public void onNestedScrollAccepted(View child, View target, int axes, int type);
    public void onStopNestedScroll(View target, int type);
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type);
    /**
     * consumed is an output array that the implementation fills with the distance it used before
     * the target scrolls.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
}
