package com.dorsatro.fieldforce.VendorModule.Other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** ViewPager of the vendor billing tabs. */
public class CustomSwipeableViewPager extends ViewPager {

    public CustomSwipeableViewPager(Context context) {
        super(context);
    }

    public CustomSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
