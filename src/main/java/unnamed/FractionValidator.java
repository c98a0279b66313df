/*
 * Checks that a Double is a fraction in [0, 1], rejecting NaN, and lets the caller choose whether
 * null passes. isValid, isValidNullable and isValidDefault all route to isValidFraction with null
 * treated as valid.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class FractionValidator {
    public static boolean isValid(@Nullable Double d) {
        return isValidFraction(d, true);
    }

    public static boolean isValidFraction(@Nullable Double d, boolean z) {
        if (d == null) {
            return z;
        }
        // Both bounds are inclusive: 0.0, -0.0 and 1.0 pass, while 1.0000001 and NaN fail.
        return !d.isNaN() && d.doubleValue() >= 0.0d && d.doubleValue() <= 1.0d;
    }

    public static boolean isValidNullable(@Nullable Double d) {
        return isValidFraction(d, true);
    }

    public static boolean isValidDefault(@Nullable Double d) {
        return isValidWithNull(d, true);
    }

    public static boolean isValidWithNull(@Nullable Double d, boolean z) {
        return isValidFraction(d, z);
    }
}
