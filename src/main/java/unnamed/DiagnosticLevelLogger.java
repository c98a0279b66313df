/*
 * Passes log calls to an optional delegate only when the options have debug enabled and the call's
 * level is at or above the configured diagnostic level. Each of the three log methods checks for a
 * delegate and calls isLoggable before forwarding, so with a null delegate every call is dropped.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Simple delegate which filters on the diagnostic level */
@ApiStatus.Internal
public final class DiagnosticLevelLogger implements Logger3 {
  public final @NotNull SentryOptions options;
  public final @Nullable Logger3 delegate;

  public DiagnosticLevelLogger(final @NotNull SentryOptions options, final @Nullable Logger3 delegate) {
    this.options = Preconditions.requireNonNull(options, "SentryOptions is required.");
    this.delegate = delegate;
  }

  @Override
  public void log(
      final @NotNull LogLevel level,
      final @Nullable Throwable throwable,
      final @NotNull String message,
      final @Nullable Object... args) {
    if (delegate != null && isLoggable(level)) {
      delegate.log(level, throwable, message, args);
    }
  }

  @Override
  public void logMessage(
      final @NotNull LogLevel level, final @NotNull String message, final @Nullable Object... args) {
    if (delegate != null && isLoggable(level)) {
      delegate.logMessage(level, message, args);
    }
  }

  @Override
  public void logError(
      final @NotNull LogLevel level,
      final @NotNull String message,
      final @Nullable Throwable throwable) {
    if (delegate != null && isLoggable(level)) {
      delegate.logError(level, message, throwable);
    }
  }

  @Override
  public boolean isLoggable(final @Nullable LogLevel level) {
    final LogLevel diagnosticLevel = options.getDiagnosticLevel();
    // Levels are compared by enum ordinal, so the order of LogLevel's constants decides severity:
    // with a diagnostic level of ordinal 2, ordinal 1 is dropped and ordinals 2 and 3 pass. A null
    // level, or debug turned off, always gives false.
    return level == null
        ? false
        : options.isDebug() && level.ordinal() >= diagnosticLevel.ordinal();
  }
}
