package com.dorsatro.fieldforce.Others.MultiSelectSpinner;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import unnamed.OnSelectionChangedListener;
import unnamed.SiteItem;

/** Searchable spinner choosing one site item. */
public class SingleSpinnerSearch extends SearchSpinner<SiteItem> {

    private OnSelectionChangedListener listener;

    public SingleSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    public void setItems(List<SiteItem> items, int position, OnSelectionChangedListener listener) {
        this.listener = listener;
        showItems(items, position);
    }

    @Override
    protected String nameOf(SiteItem item) {
        return item.getName();
    }

    @Override
    protected boolean isSelected(SiteItem item) {
        return item.isSelected();
    }

    @Override
    protected void setSelected(SiteItem item, boolean selected) {
        item.setSelected(selected);
    }

    @Override
    protected void onSelection(List<SiteItem> items) {
        if (listener != null) {
            listener.onSelectionChanged(items);
        }
    }
}
