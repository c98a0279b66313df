package unnamed;

import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Holds the animator through a weak reference, so the wrapper does not keep it alive. Every call
 * does nothing once it has been collected.
 */
public final class WrappedAnimator extends qp1 {
    public WeakReference<p3> animatorRef;

    public WrappedAnimator(p3 animator, a91 delegate) {
        super(delegate);
        this.animatorRef = new WeakReference<>(animator);
    }

    // Forwards the wrapped animator's callbacks to the given listener
    @Override
    public void a(qp1.a listener) {
        // Reads the reference once into a local, so it cannot be cleared between the null check
        // and its use.
        final p3 animator = this.animatorRef.get();
        if (animator != null) {
            if (listener == null) {
                // A null listener detaches any previous one.
                animator.a(null);
            } else {
                // The callbacks do not map by the same name: a goes to d, b to c, c to a, and d to
                // b. Keep this mapping when either interface changes.
                animator.a(new p3.a() {
                    @Override
                    public void a(p3 animation) {
                        listener.d();
                    }

                    @Override
                    public void b(p3 animation) {
                        listener.c();
                    }

                    @Override
                    public void c(p3 animation) {
                        listener.a();
                    }

                    @Override
                    public void d(p3 animation) {
                        listener.b();
                    }
                });
            }

        }
    }

    // Sets the duration of the wrapped animator
    @Override
    public void b(int duration) {
        p3 animator = this.animatorRef.get();
        if (animator != null) {
            animator.e(duration);
        }

    }

    // Sets the interpolator of the wrapped animator
    @Override
    public void c(Interpolator interpolator) {
        p3 animator = this.animatorRef.get();
        if (animator != null) {
            animator.g(interpolator);
        }

    }

    // Starts the wrapped animator
    @Override
    public void d() {
        p3 animator = this.animatorRef.get();
        if (animator != null) {
            animator.h();
        }

    }
}
