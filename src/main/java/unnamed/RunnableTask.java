/*
 * Runs a wrapped Runnable as a DispatchTask and clears the task's SizedStore once the run ends.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class RunnableTask extends DispatchTask {
   @NotNull
   public final Runnable task;

   @Override
   public void run() {
      try {
         this.task.run();
      } finally {
         // Placed in finally so the store is cleared even when the runnable throws; the exception
         // still propagates.
         this.store.clear();
      }
   }

   public RunnableTask(@NotNull Runnable task, long submissionTime, @NotNull SizedStore store) {
      super(submissionTime, store);
      this.task = task;
   }

   @Override
   @NotNull
   public String toString() {
      return "Task[" + DebugStrings.classSimpleName(this.task) + '@' + DebugStrings.hexAddress(this.task) + ", " + this.submissionTime + ", " + this.store + ']';
   }
}
