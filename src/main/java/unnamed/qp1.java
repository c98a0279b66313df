package unnamed;

import android.view.animation.Interpolator;

/**
 * The animator a circular reveal runs (CircularReveal's SupportAnimator, which no registry serves),
 * under the name WrappedAnimator extends: it is built on a reveal target and forwards a listener,
 * a duration, an interpolator and the start.
 */
public abstract class qp1 {
    public final a91 target;

    public qp1(a91 target) {
        this.target = target;
    }

    public abstract void a(a listener);

    public abstract void b(int duration);

    public abstract void c(Interpolator interpolator);

    public abstract void d();

    /** Told of the animation: d when it starts, c when it ends, a when cancelled, b on a repeat. */
    public interface a {
        void a();

        void b();

        void c();

        void d();
    }
}
