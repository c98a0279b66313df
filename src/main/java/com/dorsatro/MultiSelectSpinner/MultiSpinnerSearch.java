package com.dorsatro.MultiSelectSpinner;

import android.content.Context;
import android.util.AttributeSet;

import com.dorsatro.fieldforce.Others.MultiSelectSpinner.SearchSpinner;

import java.util.List;

import unnamed.EntryRecord2;
import unnamed.SelectionListener;

/**
 * Searchable spinner choosing any number of entries (label shown, enabled meaning selected), with
 * an optional limit on how many may be ticked.
 */
public class MultiSpinnerSearch extends SearchSpinner<EntryRecord2> {

    /** Told the entry whose ticking would pass the limit. */
    public interface LimitExceedListener {
        void onLimitListener(EntryRecord2 data);
    }

    private SelectionListener listener;
    private LimitExceedListener limitListener;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public void setItems(List<EntryRecord2> items, int position, SelectionListener listener) {
        this.listener = listener;
        showItems(items, position);
    }

    public void setLimit(int limit, LimitExceedListener listener) {
        setLimitCount(limit);
        limitListener = listener;
    }

    @Override
    protected void onLimitExceeded(EntryRecord2 item) {
        if (limitListener != null) {
            limitListener.onLimitListener(item);
        }
    }

    @Override
    protected String nameOf(EntryRecord2 item) {
        return item.getLabel();
    }

    @Override
    protected boolean isSelected(EntryRecord2 item) {
        return item.isEnabled();
    }

    @Override
    protected void setSelected(EntryRecord2 item, boolean selected) {
        item.setEnabled(selected);
    }

    @Override
    protected void onSelection(List<EntryRecord2> items) {
        if (listener != null) {
            listener.onSelectionChanged(items);
        }
    }
}
