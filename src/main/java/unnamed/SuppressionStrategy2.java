/*
 * Attaches one throwable to another as suppressed. It uses Throwable.addSuppressed when the
 * detected Android API level is 19 or higher, or when no level could be detected. Otherwise it
 * falls back to SuppressionHelper's version. The level is read once, in SdkVersion's static
 * initializer, and shared by all calls.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuppressionStrategy2 extends SuppressionHelper {
    @Override
    public void addSuppressed(@NotNull Throwable cause, @NotNull Throwable exception) {
        Intrinsics.e(cause, "cause");
        Intrinsics.e(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    public final boolean isSdkAtLeast(int version) {
        Integer num = SdkVersion.sdkInt;
        // A null level, as on a non-Android JVM, counts as new enough, so the check passes for
        // every version.
        return num == null || num >= version;
    }

    public static final class SdkVersion {

        @NotNull
        public static final SdkVersion INSTANCE = new SdkVersion();
        @Nullable
        public static final Integer sdkInt;

        // Reads Build.VERSION.SDK_INT reflectively; stays null when unavailable or not positive.
        static {
            Object value;
            Integer num;
            Integer num1 = null;
            try {
                // get(null) reads a static field. Any failure, such as the class being absent,
                // lands in the catch below.
                value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    num = (Integer) value;
                } else {
                    num = null;
                }
            } catch (Throwable exception) {
                num = null;
            }
            if (num != null) {
                if (!(num.intValue() > 0)) {
                    num = null;
                }
                num1 = num;
            }
            sdkInt = num1;
        }

    }
}
