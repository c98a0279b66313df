package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Logger3 {

    /**
     * args may be null or empty.
     */
    void logMessage(@NotNull LogLevel level, @NotNull String message, @Nullable Object... args);

    void logError(@NotNull LogLevel level, @NotNull String message, @Nullable Throwable throwable);

    /**
     * @param throwable : Exception to be logged, if there is one, else null
     */
    void log(@NotNull LogLevel level, @Nullable Throwable throwable, @NotNull String message, @Nullable Object... args);

    /**
     * level may be null.
     */
    boolean isLoggable(@Nullable LogLevel level);
}
