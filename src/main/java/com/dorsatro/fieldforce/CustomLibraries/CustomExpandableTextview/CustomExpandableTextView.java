package com.dorsatro.fieldforce.CustomLibraries.CustomExpandableTextview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Regular-font TextView that shows the first lines of a long text and opens to the whole text
 * when tapped; another tap folds it again.
 */
public class CustomExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public CustomExpandableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CustomExpandableTextView(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GT-Walsheim-Regular.ttf"));
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
