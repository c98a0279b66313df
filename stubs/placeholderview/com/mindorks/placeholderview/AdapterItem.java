/*
 * Stand-in for PlaceHolderView (com.mindorks.placeholderview:placeholderview), which no registry
 * reached here serves. The library's item binder, under the name the copy unnamed.HeaderAdapter uses.
 */
package com.mindorks.placeholderview;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One item object of the list: it is shown with its class's @Layout, its @View fields are bound to
 * the views of that layout and its @Resolve methods are called.
 */
public class AdapterItem<T, V extends android.view.View> {
    protected final T item;

    public AdapterItem(T item) {
        this.item = item;
    }

    public int getLayoutId() {
        return item.getClass().getAnnotation(Layout.class).value();
    }

    public void bind(android.view.View itemView) {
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
}
