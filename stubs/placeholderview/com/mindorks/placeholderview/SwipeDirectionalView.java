/*
 * Stand-in for PlaceHolderView (com.mindorks.placeholderview:placeholderview), which no registry
 * reached here serves. The library's swipe-card view, which the app never shows; only the type the
 * copy unnamed.SwipeViewHolder is bound to.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeDirectionalView extends FrameLayout {
    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
