/*
 * Passes an uncaught coroutine exception to the CoroutineExceptionHandler stored in the context
 * under CoroutineExceptionHandler.e, or to UncaughtHandler.a when there is none. If that handler
 * throws, UncaughtHandler.a instead gets the combination built by mergeExceptions.
 */
package unnamed;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class CoroutineExceptions {
    public static final void handleUncaught(@NotNull CoroutineContextValue coroutineContext, @NotNull Throwable exception) {
        try {
            CoroutineExceptionHandler handler = coroutineContext.get(CoroutineExceptionHandler.e);
            if (handler != null) {
                handler.handleException(coroutineContext, exception);
                return;
            }
        } catch (Throwable th) {
            UncaughtHandler.a(coroutineContext, mergeExceptions(exception, th));
            return;
        }
        UncaughtHandler.a(coroutineContext, exception);
    }

    @NotNull
    public static final Throwable mergeExceptions(@NotNull Throwable throwable, @NotNull Throwable th) {
        // A handler that rethrows the very exception it was given yields that exception alone, not
        // a wrapper around itself.
        if (throwable == th) {
            return throwable;
        }
        Throwable runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", th);
        ThrowablesKt.addSuppressed(runtimeException, throwable);
        return runtimeException;
    }
}
