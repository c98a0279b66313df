package com.dorsatro.fieldforce.CustomTextviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that always uses the regular font from assets. A missing file under fonts/ makes either
 * constructor throw.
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
