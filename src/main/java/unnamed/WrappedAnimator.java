/*
 * Adapts a nineoldandroids Animator to the SupportAnimator API. It holds the animator only through
 * a WeakReference, so this wrapper does not keep it alive. Every call first dereferences it and
 * does nothing once it has been collected, so settings or a start requested after that are
 * silently lost.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.lang.ref.WeakReference;

public final class WrappedAnimator extends SupportAnimator {
    public WeakReference<Animator> animatorRef;

    public WrappedAnimator(Animator animator, RevealAnimator delegate) {
        super(delegate);
        this.animatorRef = new WeakReference<>(animator);
    }

    // Forwards the wrapped animator's callbacks to the given listener
    @Override
    public void addListener(SupportAnimator.AnimatorListener listener) {
        final Animator animator = this.animatorRef.get();
        if (animator != null) {
            // A null listener clears every listener on the animator, including ones not added
            // through this wrapper.
            if (listener == null) {
                animator.removeAllListeners();
            } else {
                // Each callback goes to the listener's callback of the same name.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        listener.onAnimationCancel();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        listener.onAnimationRepeat();
                    }
                });
            }

        }
    }

    // Sets the duration of the wrapped animator
    @Override
    public void setDuration(int duration) {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            // The int duration is widened to the long the animator takes, in milliseconds.
            animator.setDuration(duration);
        }

    }

    // Sets the interpolator of the wrapped animator
    @Override
    public void setInterpolator(Interpolator interpolator) {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }

    }

    // Starts the wrapped animator
    @Override
    public void start() {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.start();
        }

    }
}
