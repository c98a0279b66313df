/*
 * Stand-in for MaterialBetterSpinner (com.weiwangcn.betterspinner:library-material), a library no
 * reachable registry serves. Like the library, it is a text field that is not typed into: a tap
 * shows the adapter's items, and the picked item becomes its text (getText).
 */
package com.weiwangcn.betterspinner.library.material;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class MaterialBetterSpinner extends AppCompatAutoCompleteTextView {

    public MaterialBetterSpinner(Context context) {
        this(context, null);
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setThreshold(1);
        setFocusable(false);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            showDropDown();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
