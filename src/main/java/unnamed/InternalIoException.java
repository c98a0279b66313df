/*
 * An IOException subtype, marked as internal API, that carries only a message.
 */
package unnamed;

import java.io.IOException;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class InternalIoException extends IOException {
  public InternalIoException(String string) {
    super(string);
  }
}
