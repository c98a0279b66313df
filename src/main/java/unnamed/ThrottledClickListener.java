/*
 * Adds click feedback drawables to a view and forwards its clicks to a delegate listener.
 * applyAttributes reads styled attributes and may replace the background with a
 * ClickFeedbackDrawable wrapping the old one, and handleTouch passes touches to that drawable.
 * onClick reads the background's feedback duration and delays the delegate call by that long
 * through the view's Handler, so the feedback shows first; clickPending is shared with
 * DelayedClick.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Handles click feedback and delayed delivery of clicks to the
 * delegated {@link View.OnClickListener}.
 */
public final class ThrottledClickListener implements View.OnClickListener {

    public View.OnClickListener delegate;

    /**
     * Set while a delayed click is posted and cleared by DelayedClick.run; a click that arrives
     * meanwhile is dispatched at once, so neither click is dropped.
     */
    public boolean clickPending = false;

    /**
     * Resets the click feedback of the given view and of all its descendants.
     */
    public static void resetFeedback(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ClickFeedbackDrawable) {
            ((ClickFeedbackDrawable) background).resetFeedback();
        } else if (background instanceof PressableDrawable) {
            ((PressableDrawable) background).resetFeedback();
        }

        // Recurses into every child so nested feedback backgrounds are reset too; a view that is
        // not a group ends the recursion.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                resetFeedback(vg.getChildAt(i));
            }
        }
    }

    public final void dispatchClick(View view) {
        View.OnClickListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onClick(view);
        }
    }

    /**
     * Returns the drawable beneath an existing feedback wrapper, so applying attributes twice
     * yields one wrapper, not one nested inside another.
     */
    public final Drawable unwrapBackground(View view) {
        Drawable background = view.getBackground();
        if (background == null) {
            return null;
        }
        return background instanceof ClickFeedbackDrawable
                ? (((ClickFeedbackDrawable) background).getWrappedDrawable())
                : background;
    }

    public void applyAttributes(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In layout previews the styling is skipped and the background left untouched.
        if (view.isInEditMode()) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(
                attrs, ResourceIds.attrsGroup, defStyleAttr, defStyleRes);
        int attrsResourceId = array.getResourceId(ResourceIds.attrsResourceId, 0);
        ClickFeedbackDrawable feedback = null;

        // A referenced feedback resource takes precedence; otherwise the boolean attribute builds
        // feedback from the view's own attrs and styles. With neither, feedback stays null and the
        // background is kept.
        if (attrsResourceId != 0) {
            feedback =
                    new ClickFeedbackDrawable.ClickFeedbackBuilder(context, attrsResourceId)
                            .setWrappedDrawable(unwrapBackground(view))
                            .build();

        } else if (array.getBoolean(ResourceIds.attrsEnabled, false)) {
            feedback =
                    new ClickFeedbackDrawable.ClickFeedbackBuilder(context, attrs, defStyleAttr, defStyleRes)
                            .setWrappedDrawable(unwrapBackground(view))
                            .build();
        }

        array.recycle();

        if (feedback != null) {
            ViewBackgrounds.setBackground(view, feedback);
        }
    }

    public boolean handleTouch(View view, MotionEvent event) {
        Drawable background = view.getBackground();
        // Only a ClickFeedbackDrawable background can consume the touch; any other background, or
        // none, returns false.
        return background != null
                && background instanceof ClickFeedbackDrawable
                && ((ClickFeedbackDrawable) background).onTouch(view, event);
    }

    @Override
    public void onClick(View view) {
        long clickFeedbackDuration = 0;
        Drawable background = view.getBackground();
        if (background != null) {
            if (background instanceof ClickFeedbackDrawable) {
                clickFeedbackDuration = ((ClickFeedbackDrawable) background).getFeedbackDuration();
            } else if (background instanceof PressableDrawable) {
                clickFeedbackDuration = ((PressableDrawable) background).getFeedbackDuration();
            }
        }

        // Example with a 150 ms duration: a click at t posts delivery for t+150, and a second
        // click at t+50 is dispatched at once, so the delegate is called again at t+150. A
        // detached view, having no Handler, gets immediate delivery.
        if (clickFeedbackDuration <= 0
                || view.getHandler() == null
                || clickPending) {
            dispatchClick(view);
        } else {
            clickPending = true;
            view.getHandler().postDelayed(
                    new DelayedClick(view),
                    clickFeedbackDuration);
        }
    }

    public void setDelegate(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public class DelayedClick implements Runnable {

        public View view;

        public DelayedClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            clickPending = false;
            dispatchClick(view);
        }
    }
}
