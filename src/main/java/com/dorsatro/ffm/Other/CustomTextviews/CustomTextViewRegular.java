package com.dorsatro.ffm.Other.CustomTextviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView of the survey screens that always uses the regular font from assets (fonts/GT-Walsheim-Regular.ttf).
 */
public class CustomTextViewRegular extends AppCompatTextView {
    public CustomTextViewRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GT-Walsheim-Regular.ttf"));
    }

    public CustomTextViewRegular(Context context) {
        super(context, null);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GT-Walsheim-Regular.ttf"));
    }
}
