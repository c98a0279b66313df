/*
 * An EditText that keeps its own list of the text watchers added through it, so that
 * removeAllWatchers can detach all of them at once. Adds and removes update both this list and the
 * base view, which keeps the two in step.
 */
package com.dorsatro.dongle;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class ExtendedEditText extends EditText {
    public ArrayList<TextWatcher> watchers = null;

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAllWatchers() {
        if (watchers != null) {
            for (TextWatcher watcher : watchers) {
                super.removeTextChangedListener(watcher);
            }

            this.watchers.clear();
            // Setting the list back to null lets the next add start a fresh list.
            this.watchers = null;
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<>();
        }

        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            int index = watchers.indexOf(watcher);
            if (index >= 0) {
                // Removing by index takes out only the first match, so a watcher that was added
                // twice stays listed once.
                watchers.remove(index);
            }
        }
        // The base removal runs even when the watcher was not in the list.
        super.removeTextChangedListener(watcher);
    }
}
