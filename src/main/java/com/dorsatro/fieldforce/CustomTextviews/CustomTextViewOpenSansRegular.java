package com.dorsatro.fieldforce.CustomTextviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that always uses the Open Sans regular font from assets. A missing file under fonts/ makes either
 * constructor throw.
 */
public class CustomTextViewOpenSansRegular extends AppCompatTextView {
    public CustomTextViewOpenSansRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));
    }

    public CustomTextViewOpenSansRegular(Context context) {
        super(context, null);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));
    }
}
