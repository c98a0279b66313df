/*
 * An IOException for a reset stream; it keeps the cv error code in f and puts it in the message.
 */
package unnamed;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class co1 extends IOException {
   @NotNull
   public final cv f;

   public co1(@NotNull cv errorCode) {
      super("stream was reset: " + errorCode);
      this.f = errorCode;
   }
}
