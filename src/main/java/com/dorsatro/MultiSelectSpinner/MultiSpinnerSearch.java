package com.dorsatro.MultiSelectSpinner;

import android.content.Context;
import android.util.AttributeSet;

import com.dorsatro.fieldforce.Others.MultiSelectSpinner.SearchSpinner;

import java.util.List;

import unnamed.KeyPairBoolData;
import unnamed.SelectionListener;

/**
 * Searchable spinner choosing any number of entries (label shown, enabled meaning selected), with
 * an optional limit on how many may be ticked.
 */
public class MultiSpinnerSearch extends SearchSpinner<KeyPairBoolData> {

    /** Told the entry whose ticking would pass the limit. */
    public interface LimitExceedListener {
        void onLimitListener(KeyPairBoolData data);
    }

    private SelectionListener listener;
    private LimitExceedListener limitListener;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public void setItems(List<KeyPairBoolData> items, int position, SelectionListener listener) {
        this.listener = listener;
        showItems(items, position);
    }

    public void setLimit(int limit, LimitExceedListener listener) {
        setLimitCount(limit);
        limitListener = listener;
    }

    @Override
    protected void onLimitExceeded(KeyPairBoolData item) {
        if (limitListener != null) {
            limitListener.onLimitListener(item);
        }
    }

    @Override
    protected String nameOf(KeyPairBoolData item) {
        return item.getName();
    }

    @Override
    protected boolean isSelected(KeyPairBoolData item) {
        return item.isSelected();
    }

    @Override
    protected void setSelected(KeyPairBoolData item, boolean selected) {
        item.setSelected(selected);
    }

    @Override
    protected void onSelection(List<KeyPairBoolData> items) {
        if (listener != null) {
            listener.onSelectionChanged(items);
        }
    }
}
