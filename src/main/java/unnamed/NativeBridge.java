/*
 * Static entry points that pass their arguments unchanged to NativeRandomBridge or
 * NativeMathBridge and return the result. The random value and string lookups go to
 * NativeRandomBridge, and the int, long and boolean lookups go to NativeMathBridge. No bounds,
 * defaults or masks are applied here.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeBridge {
    public static final int getNativeRandomValue() {
        return NativeRandomBridge.getRandomValue();
    }

    public static final int getNativeIntValue(@NotNull String key, int defaultValue, int minValue, int maxValue) {
        return NativeMathBridge.getIntValue(key, defaultValue, minValue, maxValue);
    }

    public static final long getNativeLongValue(@NotNull String key, long defaultValue, long minValue, long maxValue) {
        return NativeMathBridge.getLongValue(key, defaultValue, minValue, maxValue);
    }

    @Nullable
    public static final String getNativeStringValue(@NotNull String key) {
        return NativeRandomBridge.getStringValue(key);
    }

    public static final boolean getNativeBooleanValue(@NotNull String key, boolean defaultValue) {
        return NativeMathBridge.getBooleanValue(key, defaultValue);
    }

    public static int getNativeIntWithObject(String key, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return NativeMathBridge.getIntWithObject(key, defaultValue, minValue, maxValue, mask, marker);
    }

    public static long getNativeLongWithObject(String key, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return NativeMathBridge.getLongWithObject(key, defaultValue, minValue, maxValue, mask, marker);
    }
}
