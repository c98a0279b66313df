/*
 * Stand-in for PlaceHolderView (com.mindorks.placeholderview:placeholderview), which no registry
 * reached here serves. Only the members the app uses; its list is the library's expandable adapter,
 * whose copy is unnamed.HeaderAdapter.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.HeaderAdapter;

/**
 * A list of annotated item objects (see AdapterItem). Items of a @Parent class are headers: tapping
 * one shows or hides the items added after it.
 */
public class ExpandablePlaceHolderView extends RecyclerView {
    private final HeaderAdapter<Object> itemAdapter;

    public ExpandablePlaceHolderView(Context context) {
        this(context, null);
    }

    public ExpandablePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        itemAdapter = new HeaderAdapter<>(context);
        setAdapter(itemAdapter);
    }

    public ExpandablePlaceHolderView addView(Object item) {
        itemAdapter.addItem(item);
        return this;
    }
}
