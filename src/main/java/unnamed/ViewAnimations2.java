/*
 * Runs one-shot property animations on any View. Each helper first jumps the view to startValue,
 * then animates alpha, horizontal or vertical translation, or uniform scale to endValue over
 * duration milliseconds. The curve either accelerates or decelerates, and power sets how strongly.
 * Setting the start value synchronously makes every run begin from startValue, whatever the view
 * showed before.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimations2 {
    /**
     * AccelerateInterpolator(power) maps elapsed fraction t to t^(2·power); with power 1 and alpha
     * going from 0 to 1, the view is at alpha 0.25 halfway through.
     */
    public static <V extends View> void animateAlphaAccelerate(V view, float startValue,
                                                              float endValue, float power, int duration) {
        view.setAlpha(startValue);
        // start() schedules the animation and returns at once; nothing here waits for it to
        // finish.
        view.animate()
                .alpha(endValue)
                .setInterpolator(new AccelerateInterpolator(power))
                .setDuration(duration)
                .start();
    }

    /**
     * DecelerateInterpolator(power) maps t to 1−(1−t)^(2·power); with power 1 and alpha from 0 to
     * 1, alpha is 0.75 halfway through, so most of the change happens early.
     */
    public static <V extends View> void animateAlphaDecelerate(V view, float startValue,
                                                              float endValue, float power, int duration) {
        view.setAlpha(startValue);
        view.animate()
                .alpha(endValue)
                .setInterpolator(new DecelerateInterpolator(power))
                .setDuration(duration)
                .start();
    }

    /**
     * Translation is an offset in pixels from the view's layout position, so a value of 0 means
     * the view sits where layout placed it.
     */
    public static <V extends View> void animateTranslationXAccelerate(V view, float startValue,
                                                                     float endValue, float power, int duration) {
        view.setTranslationX(startValue);
        view.animate()
                .translationX(endValue)
                .setInterpolator(new AccelerateInterpolator(power))
                .setDuration(duration)
                .start();
    }

    /**
     * Applies the decelerating curve of animateAlphaDecelerate to the horizontal offset.
     */
    public static <V extends View> void animateTranslationXDecelerate(V view, float startValue,
                                                                     float endValue, float power, int duration) {
        view.setTranslationX(startValue);
        view.animate()
                .translationX(endValue)
                .setInterpolator(new DecelerateInterpolator(power))
                .setDuration(duration)
                .start();
    }

    /**
     * Applies the accelerating curve to the vertical offset from the layout position.
     */
    public static <V extends View> void animateTranslationYAccelerate(V view, float startValue,
                                                                     float endValue, float power, int duration) {
        view.setTranslationY(startValue);
        view.animate()
                .translationY(endValue)
                .setInterpolator(new AccelerateInterpolator(power))
                .setDuration(duration)
                .start();
    }

    /**
     * Applies the decelerating curve to the vertical offset.
     */
    public static <V extends View> void animateTranslationYDecelerate(V view, float startValue,
                                                                     float endValue, float power, int duration) {
        view.setTranslationY(startValue);
        view.animate()
                .translationY(endValue)
                .setInterpolator(new DecelerateInterpolator(power))
                .setDuration(duration)
                .start();
    }

    /**
     * Sets and animates X and Y scale to the same value, which keeps the view's aspect ratio;
     * scaling happens around the view's current pivot, which these helpers leave unchanged.
     */
    public static <V extends View> void animateScaleAccelerate(V view, float startValue,
                                                              float endValue, float power, int duration) {
        view.setScaleX(startValue);
        view.setScaleY(startValue);
        view.animate()
                .scaleX(endValue)
                .scaleY(endValue)
                .setInterpolator(new AccelerateInterpolator(power))
                .setDuration(duration)
                .start();
    }

    /**
     * Applies the decelerating curve to the uniform scale.
     */
    public static <V extends View> void animateScaleDecelerate(V view, float startValue,
                                                              float endValue, float power, int duration) {
        view.setScaleX(startValue);
        view.setScaleY(startValue);
        view.animate()
                .scaleX(endValue)
                .scaleY(endValue)
                .setInterpolator(new DecelerateInterpolator(power))
                .setDuration(duration)
                .start();
    }
}
