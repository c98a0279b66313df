/*
 * Stand-in for PlaceHolderView (com.mindorks.placeholderview:placeholderview), which no registry
 * reached here serves. Only the members the app uses.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.expand.Parent;
import com.mindorks.placeholderview.annotations.expand.SingleTop;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of annotated item objects. Each item is shown with its @Layout, its @View fields are bound
 * to the views of that layout and its @Resolve methods are called. Items of a @Parent class are
 * headers: tapping one shows or hides the items added after it.
 */
public class ExpandablePlaceHolderView extends RecyclerView {
    private final List<Object> items = new ArrayList<>();
    private final Set<Object> expandedParents = new HashSet<>();
    private final List<Object> shownItems = new ArrayList<>();
    private final ItemAdapter itemAdapter = new ItemAdapter();

    public ExpandablePlaceHolderView(Context context) {
        this(context, null);
    }

    public ExpandablePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(itemAdapter);
    }

    public ExpandablePlaceHolderView addView(Object item) {
        items.add(item);
        refresh();
        return this;
    }

    private static boolean isParent(Object item) {
        return item.getClass().isAnnotationPresent(Parent.class);
    }

    private void toggle(Object parent) {
        if (expandedParents.remove(parent)) {
            refresh();
            return;
        }
        if (parent.getClass().isAnnotationPresent(SingleTop.class)) {
            expandedParents.clear();
        }
        expandedParents.add(parent);
        refresh();
    }

    private void refresh() {
        shownItems.clear();
        boolean show = true;
        for (Object item : items) {
            if (isParent(item)) {
                shownItems.add(item);
                show = expandedParents.contains(item);
            } else if (show) {
                shownItems.add(item);
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    private static void bind(final Object item, View itemView) {
        try {
            for (Field field : item.getClass().getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View binding =
                        field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (binding != null) {
                    field.setAccessible(true);
                    field.set(item, itemView.findViewById(binding.value()));
                }
            }
            for (Method method : item.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(Resolve.class)) {
                    method.setAccessible(true);
                    method.invoke(item);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't bind " + item.getClass().getName(), e);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return shownItems.get(position).getClass().getAnnotation(Layout.class).value();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Object item = shownItems.get(position);
            bind(item, holder.itemView);
            if (isParent(item)) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(item);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return shownItems.size();
        }
    }
}
