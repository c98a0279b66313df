package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

/**
 * Queues tasks for a {@link Handler} built on a {@link Looper}, the UI thread's by default.
 */
public final class MainHandlerDispatcher {
   @NotNull
   public final Handler mainHandler;

   @NotNull
   public Thread getLooperThread() {
      return this.mainHandler.getLooper().getThread();
   }

   public void post(@NotNull Runnable block) {
      // The boolean from post is ignored, so a task sent to an exiting looper is dropped without
      // notice.
      this.mainHandler.post(block);
   }

   /**
    * Tasks run on the given looper's thread, in the order they were posted.
    */
   public MainHandlerDispatcher(@NotNull Looper looper) {
      this.mainHandler = new Handler(looper);
   }

   public MainHandlerDispatcher() {
      this(Looper.getMainLooper());
   }

}
