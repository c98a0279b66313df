/*
 * Defines a hook that takes the route and a received response and returns a follow-up request, or
 * null for none. Two shared instances are exposed on the interface.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResponseProcessor {
   ResponseProcessor.Companion Companion = new ResponseProcessor.Companion(null);
   @NotNull
   ResponseProcessor NoOp = new ResponseProcessor.Companion.NullResponseProcessor();

   @NotNull
   ResponseProcessor Default = new DefaultResponseProcessor(null, 1, null);

   @Nullable
   Request processResponse(@Nullable Route route, @NotNull Response response);

   public static final class Companion {
      /**
       * Delegates to the no-argument constructor; the marker value is not used.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {
      }

      public static final class NullResponseProcessor implements ResponseProcessor {
         @Override
         @Nullable
         public Request processResponse(@Nullable Route route, @NotNull Response response) {
            return null;
         }
      }
   }
}
