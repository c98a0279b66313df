package com.dorsatro.fieldforce.CustomTextviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that always uses the bold font from assets. A missing file under fonts/ makes either
 * constructor throw.
 */
public class CustomTextViewBold extends AppCompatTextView {
    public CustomTextViewBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GT-Walsheim-Bold.ttf"));
    }

    public CustomTextViewBold(Context context) {
        super(context, null);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GT-Walsheim-Bold.ttf"));
    }
}
