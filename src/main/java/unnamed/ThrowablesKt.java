/*
 * Adds exception to a throwable through wv0.a.a after lc0.e checks on both arguments, doing
 * nothing when both are the same object.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public class ThrowablesKt {
    public static final void addSuppressed(@NotNull Throwable $this$addSuppressed, @NotNull Throwable exception) {
        lc0.e($this$addSuppressed, "<this>");
        lc0.e(exception, "exception");
        if ($this$addSuppressed == exception) {
            return;
        }

        wv0.a.a($this$addSuppressed, exception);
    }
}
