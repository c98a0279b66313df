package com.dorsatro.fieldforce.Others.MultiSelectSpinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose tap opens a dialog listing its items with a search box above them. In single mode
 * a tap on an item selects only that one and closes the dialog; in multi mode items are ticked
 * and OK ends the choice. The spinner then shows the selected names and tells its listener, which
 * gets the whole list with each item's selected flag. Subclasses say how their item type keeps its
 * name and selected flag.
 */
public abstract class SearchSpinner<T> extends AppCompatSpinner {

    protected List<T> items = new ArrayList<>();
    private final boolean multiple;
    private int limit = -1;

    protected SearchSpinner(Context context, AttributeSet attrs, boolean multiple) {
        super(context, attrs, android.R.attr.spinnerStyle, android.widget.Spinner.MODE_DROPDOWN);
        this.multiple = multiple;
    }

    protected abstract String nameOf(T item);

    protected abstract boolean isSelected(T item);

    protected abstract void setSelected(T item, boolean selected);

    /** Told that the limit set with setLimit would be passed by ticking this item. */
    protected void onLimitExceeded(T item) {
    }

    /** Told the selection after the dialog closes. */
    protected abstract void onSelection(List<T> items);

    protected void setLimitCount(int limit) {
        this.limit = limit;
    }

    /** Shows the items; position, when 0 or more, selects that item at once. */
    protected void showItems(List<T> newItems, int position) {
        items = newItems;
        if (position >= 0 && position < items.size()) {
            setSelected(items.get(position), true);
        }
        refreshText();
    }

    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        for (T item : items) {
            if (isSelected(item)) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** The selected names joined by commas, which is also what the spinner shows. */
    @Override
    public Object getSelectedItem() {
        List<String> names = new ArrayList<>();
        for (T item : getSelectedItems()) {
            names.add(nameOf(item));
        }
        return TextUtils.join(", ", names);
    }

    private void refreshText() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                new String[]{getSelectedItem().toString()});
        super.setAdapter(adapter);
    }

    @Override
    public boolean performClick() {
        final Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText search = new EditText(context);
        search.setHint("Search");
        content.addView(search);
        final ListView list = new ListView(context);
        content.addView(list);
        final List<T> shown = new ArrayList<>(items);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                multiple ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice,
                new ArrayList<String>());
        list.setAdapter(adapter);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        final Runnable fill = () -> {
            adapter.clear();
            for (T item : shown) {
                adapter.add(nameOf(item));
            }
            for (int i = 0; i < shown.size(); i++) {
                list.setItemChecked(i, isSelected(shown.get(i)));
            }
        };
        fill.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase();
                shown.clear();
                for (T item : items) {
                    if (nameOf(item).toLowerCase().contains(query)) {
                        shown.add(item);
                    }
                }
                fill.run();
            }
        });
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content);
        final AlertDialog[] dialog = new AlertDialog[1];
        list.setOnItemClickListener((parent, view, position, id) -> {
            T item = shown.get(position);
            if (multiple) {
                boolean tick = list.isItemChecked(position);
                if (tick && limit >= 0 && getSelectedItems().size() >= limit) {
                    list.setItemChecked(position, false);
                    onLimitExceeded(item);
                    return;
                }
                setSelected(item, tick);
            } else {
                for (T other : items) {
                    setSelected(other, false);
                }
                setSelected(item, true);
                dialog[0].dismiss();
            }
        });
        builder.setOnDismissListener(d -> {
            refreshText();
            onSelection(items);
        });
        if (multiple) {
            builder.setPositiveButton("OK", (d, which) -> d.dismiss());
        }
        dialog[0] = builder.show();
        return true;
    }
}
