package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Listeners are notified through these callbacks; start and cancel do nothing unless a subclass
 * overrides them.
 */
public abstract class AnimatorBase implements Cloneable {

    /**
     * A list of the listeners that are tied to this animator. It is
     * lazily instantiated in {@link #addListener(AnimatorListener)}.
     */
    public ArrayList<AnimatorListener> listeners = null;

    public interface AnimatorListener {
        /**
         * Notifies the start of the animation.
         *
         * @param animation The started animation.
         */
        void onAnimationStart(AnimatorBase animation);

        /**
         * Notifies the end of the animation.
         *
         * @param animation The animation which reached its end.
         */
        void onAnimationEnd(AnimatorBase animation);

        /**
         * Notifies the cancellation of the animation.
         *
         * @param animation The animation which was canceled.
         */
        void onAnimationCancel(AnimatorBase animation);

        /**
         * Notifies the repetition of the animation.
         *
         * @param animation The animation which was repeated.
         */
        void onAnimationRepeat(AnimatorBase animation);
    }

    public abstract AnimatorBase setDuration(long duration);

    public void start() {
    }

    public void cancel() {
    }

    public abstract void setInterpolator(Interpolator value);

    /**
     * Adds a listener to the set of listeners of this animation.
     *
     * @param listener the listener to be added to the current set of listeners for this animation.
     */
    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    @Override
    public AnimatorBase clone() {
        try {
            final AnimatorBase anim = (AnimatorBase) super.clone();
            if (listeners != null) {
                anim.listeners = new ArrayList<AnimatorListener>();
                int count = listeners.size();
                for (int i = 0; i < count; ++i) {
                    anim.listeners.add(listeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached, because the class implements Cloneable.
            throw new AssertionError();
        }
    }
}
