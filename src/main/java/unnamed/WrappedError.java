/*
 * An Error that carries a message and a cause, both marked non-null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class WrappedError extends Error {
   public WrappedError(@NotNull String message, @NotNull Throwable cause) {
      super(message, cause);
   }
}
