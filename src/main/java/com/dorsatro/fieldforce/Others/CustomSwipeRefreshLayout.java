/*
 * A pull-to-refresh layout that gives up a gesture once it has moved sideways more than the system
 * touch slop, so that horizontally scrolling children keep the touch stream. Vertical pulls still
 * go through the normal refresh handling.
 */
package com.dorsatro.fieldforce.Others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {


    public int touchSlop;
    public float touchStartX;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // The slop is in pixels and is scaled for the device's density.
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the x of ACTION_DOWN. With a slop of 16, a start at
                // 100 and a move to 120, dx is 20, so the event is not intercepted.
                float dx = ev.getX() - touchStartX;
                if (Math.abs(dx) > touchSlop)
                    return false;
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }
}
