package unnamed;

import android.view.animation.Interpolator;

/**
 * The animator a circular reveal runs (CircularReveal's SupportAnimator, which no registry serves),
 * which WrappedAnimator extends: it is built on a reveal target and forwards a listener, a
 * duration, an interpolator and the start.
 */
public abstract class SupportAnimator {
    public final RevealAnimator target;

    public SupportAnimator(RevealAnimator target) {
        this.target = target;
    }

    public abstract void addListener(AnimatorListener listener);

    public abstract void setDuration(int duration);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void start();

    /** Told of the animation: when it starts, ends, is cancelled or repeats. */
    public interface AnimatorListener {
        void onAnimationCancel();

        void onAnimationRepeat();

        void onAnimationEnd();

        void onAnimationStart();
    }
}
