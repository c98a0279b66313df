/*
 * If Result.b gives a throwable for the value, the value is replaced by a CompletedExceptionally
 * holding it. Otherwise the value is returned unchanged, or paired with the handler in a
 * CompletedWithCancellation when a handler is given.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResultWrapperKt {

    @Nullable
    public static final <T> Object wrapResult(@NotNull Object $receiver, @Nullable Function1<? super Throwable, Unit> handler) {
        Object result = $receiver;
        Throwable exception = Result.b(result);
        if (exception == null) {
            if (handler != null) {
                result = new CompletedWithCancellation(result, handler);
            }
        } else {
            result = new CompletedExceptionally(exception, false, 2, null);
        }
        return result;
    }

    // Default-argument bridge: bit 0 of the mask means the handler was omitted
    public static Object wrapResult$default(Object $receiver, Function1 handler, int mask, Object marker) {
        return wrapResult($receiver, (mask & 1) != 0 ? null : handler);
    }
}
