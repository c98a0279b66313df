/*
 * Static view helpers: a month length lookup, a scale bounce animation, and accessibility checks
 * and announcements.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.util.Calendar;

public class ViewUtils {
    /**
     * Determine the number of days in a month
     * @param month is the number of the month (0, 1, 2...11) for which
     *        the number of days will be returned
     * @param year The year for which the number of days is to be found
     * @return The number of days
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                // Only divisibility by 4 is tested: 2024 gives 29, 2023 gives 28.
                return (year % 4 == 0) ? 29 : 28;
            default:
                // Month values outside Calendar's constants 0 to 11 throw.
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    public static KeyframeAnimator createBounceAnimator(final View target, final float start,
                                                        final float end) {
        // Both scale axes share four keyframes: 1 at the start, start at 27.5 percent, end at 69
        // percent, and 1 again at the end. With a duration of 544, the view moves to start, then
        // to end, and settles at normal size.
        AnimationKeyframe kf0 = AnimationKeyframe.ofFloat(0f, 1f);
        AnimationKeyframe kf1 = AnimationKeyframe.ofFloat(.275f, start);
        AnimationKeyframe kf2 = AnimationKeyframe.ofFloat(.69f, end);
        AnimationKeyframe kf3 = AnimationKeyframe.ofFloat(1f, 1f);
        AnimatedProperty scaleX = AnimatedProperty.ofKeyframes("scaleX", kf0, kf1, kf2, kf3);
        AnimatedProperty scaleY = AnimatedProperty.ofKeyframes("scaleY", kf0, kf1, kf2, kf3);
        KeyframeAnimator animator = KeyframeAnimator.ofProperties(target, scaleX, scaleY);
        animator.setDuration(544);
        return animator;
    }

    public static boolean isTouchExplorationActive(AccessibilityManager accessibilityManager) {
        return accessibilityManager.isTouchExplorationEnabled();
    }

    @SuppressLint("NewApi")
    public static void announceForAccessibility(View view, CharSequence announcement) {
        // isAccessibilityAvailable always returns true, so the view and text null checks are the
        // only gate before announcing.
        if (isAccessibilityAvailable() && view != null && announcement != null) {
            view.announceForAccessibility(announcement);
        }
    }

    public static boolean isAccessibilityAvailable() {
        return true;
    }
}
