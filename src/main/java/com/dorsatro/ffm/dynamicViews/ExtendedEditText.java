/*
 * Edit text that keeps its own list of the watchers added through addTextChangedListener, so
 * removeAllTextChangedListeners can detach every one of them in one call. Single adds and removes
 * update both the list and the superclass.
 */
package com.dorsatro.ffm.dynamicViews;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

public class ExtendedEditText extends AppCompatEditText {
    /**
     * Created lazily on the first add and reset to null after a bulk removal, so null means there
     * are no tracked watchers.
     */
    public ArrayList<TextWatcher> textWatchers = null;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int pStyle) {
        super(context, attrs, pStyle);
    }
    public void removeAllTextChangedListeners() {
        if (textWatchers != null) {
            for (TextWatcher textWatcher : textWatchers) {
                super.removeTextChangedListener(textWatcher);
            }
            textWatchers.clear();
            textWatchers = null;
        }
    }
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (textWatchers == null) {
            textWatchers = new ArrayList<TextWatcher>();
        }
        textWatchers.add(watcher);

        super.addTextChangedListener(watcher);
    }
    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (textWatchers != null) {
            // Only the first matching entry is removed, so a watcher added twice stays tracked
            // once.
            int i = textWatchers.indexOf(watcher);
            if (i >= 0) {
                textWatchers.remove(i);
            }
        }

        super.removeTextChangedListener(watcher);
    }
}
