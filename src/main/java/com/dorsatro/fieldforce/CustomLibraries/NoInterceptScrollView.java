/*
 * A ScrollView that never intercepts touch events, so children always receive touches first and it
 * scrolls only on gestures no child consumes.
 */
package com.dorsatro.fieldforce.CustomLibraries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoInterceptScrollView extends ScrollView {


    public NoInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

}
