/*
 * Stand-in for PlaceHolderView (com.mindorks.placeholderview:placeholderview), which no registry
 * reached here serves. The library's expandable item binder, under the name the copy
 * unnamed.HeaderAdapter uses.
 */
package com.mindorks.placeholderview;

import com.mindorks.placeholderview.annotations.expand.Parent;
import com.mindorks.placeholderview.annotations.expand.SingleTop;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of an expandable list. An item of a @Parent class is a header: tapping it shows its
 * children below it (the listener inserts them) or hides them again (the listener removes them);
 * a @SingleTop header asks that the other headers collapse when it opens.
 */
public class ExpandableSection<T, V extends android.view.View> extends AdapterItem<T, V> {

    /** Told when a header opens (its children go in) or closes (they come out). */
    public interface Listener<T> {
        void onChildInserted(ExpandableSection<T, android.view.View> child);

        void onChildRemoved(ExpandableSection<T, android.view.View> child);
    }

    private final List<ExpandableSection<T, V>> children = new ArrayList<>();
    private Listener<T> listener;
    private ExpandableSection<T, V> parent;
    private boolean expanded;
    private int headerPosition;
    private int childPosition;

    public ExpandableSection(T item) {
        super(item);
    }

    public List<ExpandableSection<T, V>> getChildren() {
        return children;
    }

    public boolean isHeader() {
        return item.getClass().isAnnotationPresent(Parent.class);
    }

    public boolean isExpandable() {
        return isHeader();
    }

    public boolean shouldCollapseOthers() {
        return item.getClass().isAnnotationPresent(SingleTop.class);
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void setParent(ExpandableSection<T, V> parent) {
        this.parent = parent;
    }

    public void setHeaderPosition(int headerPosition) {
        this.headerPosition = headerPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    /** The place of this item in its adapter's list (the header's listener is that adapter). */
    public int getIndex() {
        ExpandableSection<T, V> header = parent != null ? parent : this;
        return ((BaseRecyclerAdapter<?>) header.listener).getItems().indexOf(this);
    }

    @SuppressWarnings("unchecked")
    public void expand() {
        if (!expanded && listener != null) {
            expanded = true;
            listener.onChildInserted((ExpandableSection<T, android.view.View>) this);
        }
    }

    @SuppressWarnings("unchecked")
    public void collapse() {
        if (expanded && listener != null) {
            expanded = false;
            listener.onChildRemoved((ExpandableSection<T, android.view.View>) this);
        }
    }

    @Override
    public void bind(android.view.View itemView) {
        super.bind(itemView);
        if (isHeader()) {
            itemView.setOnClickListener(v -> {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
