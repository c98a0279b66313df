package com.dorsatro.fieldforce.VendorModule.Other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the vendor billing tabs whose swiping can be switched off; while swipeEnabled is
 * false, pages change only through setCurrentItem (the tabs).
 */
public class CustomSwipeableViewPager extends ViewPager {

    public boolean swipeEnabled = true;

    public CustomSwipeableViewPager(Context context) {
        super(context);
    }

    public CustomSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
