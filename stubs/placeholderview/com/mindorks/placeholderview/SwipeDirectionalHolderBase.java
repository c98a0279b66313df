/*
 * Stand-in for PlaceHolderView (com.mindorks.placeholderview:placeholderview), which no registry
 * reached here serves. The library's holder of a swipe-card view, under the name the copy
 * unnamed.SwipeViewHolder extends: it keeps the view it is given.
 */
package com.mindorks.placeholderview;

public class SwipeDirectionalHolderBase<S extends SwipeDirectionalView> {
    protected final S view;

    public SwipeDirectionalHolderBase(S view) {
        this.view = view;
    }
}
