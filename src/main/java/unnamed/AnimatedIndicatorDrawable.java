/*
 * Abstract base for an animated indicator drawable: subclasses build their animators in
 * createAnimators and paint each frame in drawAnimation, using a shared white anti-aliased fill
 * paint. start builds the animators once and returns early if the first one is already started.
 * Otherwise it attaches any listener registered through addUpdateListener, starts each animator
 * and invalidates. stop ends the started animators after detaching their listeners, so the next
 * start reattaches them from the map.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AnimatedIndicatorDrawable extends Drawable implements Animatable {
    /**
     * The empty rect is shared, so getWidth and getHeight return 0 until the first bounds change.
     */
    public static final Rect EMPTY_BOUNDS = new Rect();
    public Rect bounds = EMPTY_BOUNDS;
    public ArrayList<ValueAnimator> animators;
    public boolean initialized;
    public Paint paint;
    public int alpha = 255;

    /**
     * Listeners must be registered before start, because startAnimators attaches the one stored
     * for each animator; an animator with no entry runs without a listener.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners =
            new HashMap<>();

    public AnimatedIndicatorDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * createAnimators runs at most once; if it returns null the flag is still set, so it is never
     * retried and start keeps returning early.
     */
    public final void ensureAnimators() {
        if (!initialized) {
            animators = createAnimators();
            initialized = true;
        }
    }

    // Only the first animator is checked.
    public final boolean hasStartedAnimator() {
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    /**
     * Needs the non-null list from ensureAnimators; start checks for null before calling this.
     */
    public final void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);

            ValueAnimator.AnimatorUpdateListener listener = listeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }

            animator.start();
        }
    }

    public final void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator == null) {
                    continue;
                }

                // Only started animators are touched; detaching the listeners first keeps the jump
                // to the final value in end() from reaching them.
                if (animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void start() {
        ensureAnimators();

        if (animators == null) {
            return;
        }

        if (hasStartedAnimator()) {
            return;
        }

        startAnimators();
        invalidateSelf();
    }

    public void refresh() {
        invalidateSelf();
    }

    public void addUpdateListener(
            ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        listeners.put(animator, listener);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public abstract void drawAnimation(Canvas canvas, Paint paint);

    public int getHeight() {
        return bounds.height();
    }

    @Override
    public void draw(Canvas canvas) {
        drawAnimation(canvas, paint);
    }

    public int getWidth() {
        return bounds.width();
    }


    /**
     * A new Rect is made each time, so later changes to the caller's rect do not alter these
     * bounds.
     */
    public void setBoundsRect(int left, int top, int right, int bottom) {
        this.bounds = new Rect(left, top, right, bottom);
    }

    public abstract ArrayList<ValueAnimator> createAnimators();

    public void updateBounds(Rect bounds) {
        setBoundsRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void stop() {
        stopAnimators();
    }
}
