package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Behavior that applies stored offsets to its view each time the view is laid out.
 */

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewOffsetHelper offsetHelper;
    public int pendingTopOffset = 0;
    public int pendingLeftRightOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Let the parent lay it out by default
        parent.I(child, layoutDirection);
    }

    public int getTopOffset() {
        return offsetHelper != null ? offsetHelper.getTopAndBottomOffset() : 0;
    }

    /**
     * Before the first layout there is no helper yet. The offset is kept as pending and false is
     * returned, and the next onLayoutChild applies it.
     */
    public boolean setTopOffset(int offset) {
        if (offsetHelper != null) {
            return offsetHelper.setTopAndBottomOffset(offset);
        } else {
            pendingTopOffset = offset;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // First let the parent lay it out
        layoutChild(parent, child, layoutDirection);
        // Apply any offsets that were set before the helper existed
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(child);
        }
        // The helper must record the fresh layout position before pending offsets are applied on
        // top of it.
        offsetHelper.onViewLayout();

        // Zero counts as nothing pending, so setTopOffset(0) before the first layout has no
        // effect.
        if (pendingTopOffset != 0) {
            offsetHelper.setTopAndBottomOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }
        if (pendingLeftRightOffset != 0) {
            offsetHelper.setLeftAndRightOffset(pendingLeftRightOffset);
            pendingLeftRightOffset = 0;
        }

        return true;
    }
}
