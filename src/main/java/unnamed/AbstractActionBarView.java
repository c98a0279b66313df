/*
 * Base ViewGroup for action bar views. Subclasses size and place children with measureChild and
 * positionChild inside a content height that setContentHeight or a configuration change sets.
 * animateToVisibility fades the view through one shared VisibilityListener, which records the
 * running animator and its target visibility so that setVisibility and getAnimatedVisibility can
 * see it or cancel it. Every touch and hover event is consumed, so none reaches views behind the
 * bar.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

public abstract class AbstractActionBarView extends ViewGroup {
    public final VisibilityListener visibilityListener;
    public final Context themedContext;

    public ActionMenuView menuView;
    public androidx.appcompat.widget.a menuPresenter;

    public int contentHeight;

    /**
     * Set when the parent ignored ACTION_DOWN, so the rest of that gesture skips
     * super.onTouchEvent; cleared on the next down, up or cancel.
     */
    public boolean touchIgnored;

    public boolean hoverIgnored;

    public ViewPropertyAnimator currentAnimation;

    public AbstractActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        visibilityListener = new VisibilityListener();

        TypedValue tv = new TypedValue();
        // A theme attribute that resolves to a nonzero resource id gets a ContextThemeWrapper over
        // the context; if it is missing or has no resource id, the context is used as is.
        if (context.getTheme().resolveAttribute(ResAttrColor.themeAttr, tv, true) && tv.resourceId != 0) {
            themedContext = new ContextThemeWrapper(context, tv.resourceId);
        } else {
            themedContext = context;
        }
    }

    /**
     * For example, offset(100, 20, true) gives 80 and offset(100, 20, false) gives 120.
     */
    public static int offset(int available, int coordinate, boolean reversePos) {
        return reversePos ? available - coordinate : available + coordinate;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Width is capped at availableWidth, and the result is what remains after the child and
     * widthUsed, never below zero: 300 available, a 120 px child and 10 used leave 170.
     */
    public int measureChild(View child, int availableWidth, int parentHeightMeasureSpec,
            int widthUsed) {
        child.measure(
            MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
            parentHeightMeasureSpec);
        return Math.max(0, availableWidth - child.getMeasuredWidth() - widthUsed);
    }

    public int positionChild(View child, int x, int y, int contentHeight, boolean reverse) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Centers the child vertically below y: with contentHeight 56 and a 24 px child, the top
        // is y + 16.
        int childTop = y + (contentHeight - childHeight) / 2;

        // In reverse the child ends at x and extends left; the signed width returned lets the
        // caller add it to x to reach the next edge in either direction.
        if (reverse) {
            child.layout(x - childWidth, childTop, x, childTop + childHeight);
        } else {
            child.layout(x, childTop, x + childWidth, childTop + childHeight);
        }

        return reverse ? -childWidth : childWidth;
    }

    public ViewPropertyAnimator animateToVisibility(int visibility, long duration) {
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        if (visibility == VISIBLE) {
            // Only a view that is not already visible starts from transparent, so fading in a bar
            // that is already shown does not flash.
            if (getVisibility() != VISIBLE) {
                setAlpha(0);
            }

            ViewPropertyAnimator anim = ViewAnimations.animate(this).alpha(1);
            anim.setDuration(duration);
            anim.setListener(visibilityListener.setup(anim, visibility));
            return anim;
        } else {
            ViewPropertyAnimator anim = ViewAnimations.animate(this).alpha(0);
            anim.setDuration(duration);
            anim.setListener(visibilityListener.setup(anim, visibility));
            return anim;
        }
    }

    public int getAnimatedVisibility() {
        if (currentAnimation != null) {
            return visibilityListener.finalVisibility;
        }
        return getVisibility();
    }

    /**
     * 構成の変更時に、スタイルのコンテンツの高さを再適用する
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        TypedArray a = getContext().obtainStyledAttributes(null, ActionBarAttrs.attrs,
                ResAttrColor.styleAttr, 0);
        // Falls back to 0 when the attribute is unset; getLayoutDimension can also return the
        // negative MATCH_PARENT or WRAP_CONTENT constants.
        setContentHeight(a.getLayoutDimension(ActionBarAttrs.height, 0));
        a.recycle();

        if (menuPresenter != null) {
            menuPresenter.I(newConfig);
        }
    }

    /**
     * 手動でコンテンツの高さを設定します。
     */
    public void setContentHeight(int height) {
        contentHeight = height;
        requestLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        // Canceling makes the listener mark the animation as canceled, so its end callback cannot
        // later overwrite the visibility set here. An unchanged visibility leaves the animation
        // running.
        if (visibility != getVisibility()) {
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }
            super.setVisibility(visibility);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchIgnored = false;
        }

        if (!touchIgnored) {
            boolean handled = super.onTouchEvent(ev);
            if (action == MotionEvent.ACTION_DOWN && !handled) {
                touchIgnored = true;
            }
        }

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            touchIgnored = false;
        }

        // Returning true for every event keeps touches from falling through to views behind the
        // bar.
        return true;
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            hoverIgnored = false;
        }

        if (!hoverIgnored) {
            boolean handled = super.onHoverEvent(ev);
            // Same scheme as touch: an unhandled HOVER_ENTER mutes hover until exit or cancel.
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                hoverIgnored = true;
            }
        }

        if (action == MotionEvent.ACTION_HOVER_EXIT ||
                action == MotionEvent.ACTION_CANCEL) {
            hoverIgnored = false;
        }

        return true;
    }

    public class VisibilityListener implements ViewAnimatorListener {
        public boolean canceled = false;
        public int finalVisibility;

        public VisibilityListener setup(ViewPropertyAnimator animator, int visibility) {
            AbstractActionBarView.this.currentAnimation = animator;
            this.finalVisibility = visibility;
            return this;
        }

        @Override
        public void onAnimationStart(View view) {
            // This calls ViewGroup's setVisibility directly, because the override would cancel the
            // animation that is just starting; the view must be visible for the fade to show.
            AbstractActionBarView.super.setVisibility(View.VISIBLE);
            // Reset here because the single listener is reused, and a cancel left over from an
            // earlier animation would otherwise block this one's end.
            canceled = false;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (canceled) return;
            AbstractActionBarView.this.currentAnimation = null;
            // Applies the target recorded by setup, for example GONE after a fade out.
            AbstractActionBarView.super.setVisibility(finalVisibility);
        }

        @Override
        public void onAnimationCancel(View view) {
            canceled = true;
        }
    }
}
