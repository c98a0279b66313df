package unnamed;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.lang.ref.WeakReference;

/**
 * Holds the animator through a weak reference, so the wrapper does not keep it alive. Every call
 * does nothing once it has been collected.
 */
public final class WrappedAnimator extends qp1 {
    public WeakReference<Animator> animatorRef;

    public WrappedAnimator(Animator animator, a91 delegate) {
        super(delegate);
        this.animatorRef = new WeakReference<>(animator);
    }

    // Forwards the wrapped animator's callbacks to the given listener
    @Override
    public void a(qp1.a listener) {
        // Reads the reference once into a local, so it cannot be cleared between the null check
        // and its use.
        final Animator animator = this.animatorRef.get();
        if (animator != null) {
            if (listener == null) {
                // A null listener detaches any previous one.
                animator.removeAllListeners();
            } else {
                // The callbacks do not map by the same name: start goes to d, end to c, cancel to
                // a, and repeat to b. Keep this mapping when either interface changes.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.d();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.c();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        listener.a();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        listener.b();
                    }
                });
            }

        }
    }

    // Sets the duration of the wrapped animator
    @Override
    public void b(int duration) {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.setDuration(duration);
        }

    }

    // Sets the interpolator of the wrapped animator
    @Override
    public void c(Interpolator interpolator) {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }

    }

    // Starts the wrapped animator
    @Override
    public void d() {
        Animator animator = this.animatorRef.get();
        if (animator != null) {
            animator.start();
        }

    }
}
