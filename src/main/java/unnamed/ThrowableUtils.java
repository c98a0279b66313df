package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class ThrowableUtils {

    /**
     * Returns the deepest cause of the given throwable by following the cause chain.
     * The chain is traversed until the cause is null or references itself.
     *
     * @param throwable the throwable whose root cause is sought; must not be null
     * @return the deepest non-null cause, or the original throwable if it has no cause
     */
    public static @NotNull Throwable getRootCause(@NotNull Throwable throwable) {
        Preconditions.requireNonNull(throwable, "throwable cannot be null");

        Throwable cause = throwable;
        // The walk ends at the first throwable whose cause is null or is itself, and that
        // throwable is returned.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }

}
