package unnamed;

import android.content.Context;
import android.view.View;

import com.mindorks.placeholderview.AdapterItem;
import com.mindorks.placeholderview.BaseRecyclerAdapter;
import com.mindorks.placeholderview.ExpandableSection;

import java.util.ArrayList;
import java.util.List;

public class HeaderAdapter<T>
        extends BaseRecyclerAdapter<T>
        implements ExpandableSection.Listener<T> {

    public ExpandableSection<T, View> header;

    public HeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public void onChildInserted(ExpandableSection<T, View> child) {
        // If the section is not in the list, indexOf gives -1 and its children are inserted from
        // index 0. Each child is inserted at the next index below the header, in order, with one
        // notification per insert.
        int headerIndex = e_items().indexOf(child);
        int itemIndex = headerIndex + 1;
        for (ExpandableSection<T, View> item : child.getChildren()) {
            e_items().add(itemIndex, item);
            notifyItemInserted(itemIndex);
            itemIndex++;
        }
        // Expanding a section that asks for it collapses every other section in the list.
        if (child.shouldCollapseOthers() == true) {
            removeOtherSections(child);
        }
    }

    @Override
    public void onChildRemoved(ExpandableSection<T, View> child) {
        for (ExpandableSection<T, View> item : child.getChildren()) {
            super.removeItem(item.getIndex());
        }
    }

    @Override
    public void addItem(T item) {
        ExpandableSection<T, View> child = new ExpandableSection<>(item);
        // Only headers enter the visible list here. A non-header is added to the current header's
        // children, and it is dropped when no header exists.
        if (child.isHeader()) {
            child.setListener(this);
            header = child;
            e_items().add(header);
            header.setHeaderPosition(getHeaderPosition(header));
            notifyItemInserted(e_items().size() - 1);
        } else {
            // Falls back to the last expandable section already in the list.
            if (header == null) header = findExpandableHeader();
            if (header != null) {
                header.getChildren().add(child);
                child.setParent(header);
                child.setHeaderPosition(getHeaderPosition(header));
                child.setChildPosition(getChildPosition(header, child));
            }
        }
    }

    public final void removeOtherSections(ExpandableSection<T, View> header) {
        // Sections are collected first and collapsed afterwards, so any list changes caused by
        // collapsing do not happen during the scan.
        List<ExpandableSection<T, View>> sections = new ArrayList<>();
        for (AdapterItem<T, View> item : e_items()) {
            // Every item is assumed to be an ExpandableSection; any other type throws
            // ClassCastException.
            ExpandableSection<T, View> s = (ExpandableSection<T, View>) item;
            if (s != header) {
                sections.add(s);
            }
        }
        for (ExpandableSection<T, View> s : sections) {
            s.collapse();
        }
    }

    public final ExpandableSection<T, View> findExpandableHeader() {
        for (int i = e_items().size()-1; i >=0; i--) {
            ExpandableSection<T, View> header = (ExpandableSection<T, View>) e_items().get(i);
            if (header.isExpandable() == true) return header;
        }
        return null;
    }

    public final int getChildPosition(ExpandableSection<T, View> header, ExpandableSection<T, View> child) {
        return header.getChildren().indexOf(child);
    }

    /**
     * Zero-based rank among expandable sections. Example: with expandable sections A, B and C in
     * that order, B gives 1. For an absent header the result is the number of expandable sections
     * minus one.
     */
    public final int getHeaderPosition(ExpandableSection<T, View> header) {
        int count = -1;
        for (AdapterItem<T, View> item : e_items()) {
            ExpandableSection<T, View> sec = (ExpandableSection<T, View>) item;
            if (sec.isExpandable() == true) {
                if (header == sec) {
                    count += 1;
                    return count;
                }
                count += 1;
            }
        }
        return count;
    }

    private List<AdapterItem<T, View>> e_items() {
        return getItems();
    }
}
