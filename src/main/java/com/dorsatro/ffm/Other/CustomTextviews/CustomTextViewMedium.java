package com.dorsatro.ffm.Other.CustomTextviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView of the survey screens that always uses the medium font from assets (fonts/GT-Walsheim-Medium.ttf).
 */
public class CustomTextViewMedium extends AppCompatTextView {
    public CustomTextViewMedium(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GT-Walsheim-Medium.ttf"));
    }

    public CustomTextViewMedium(Context context) {
        super(context, null);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GT-Walsheim-Medium.ttf"));
    }
}
