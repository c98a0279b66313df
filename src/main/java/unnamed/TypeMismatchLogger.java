/*
 * Logs at DEBUG through logger.b that a value's class is not the expected class, naming a null
 * value "Hint".
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class TypeMismatchLogger {

  public static void logMismatch(
      @NotNull final Class<?> expected,
      @Nullable final Object value,
      @NotNull final ILogger logger) {
    logger.b(
        SentryLevel.DEBUG,
        "%s is not %s",
        value != null ? value.getClass().getCanonicalName() : "Hint",
        expected.getCanonicalName());
  }
}
