/*
 * A call that runs once through execute or enqueue, can be cancelled, and is made by CallFactory.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface CancelableCall extends Cloneable {
   void cancel();

   @NotNull
   HttpResponse execute();

   boolean isExecuted();

   void enqueue(@NotNull ResponseCallback callback);

   public interface CallFactory {
      @NotNull
      CancelableCall newCall(@NotNull HttpRequest request);
   }
}
