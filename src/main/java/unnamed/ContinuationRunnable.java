/*
 * Runs a continuation on a finished task and links its outcome to the owner. A thrown exception is
 * set on the owner's result. A null returned task fails the owner, and otherwise the owner listens
 * on that task for success, failure and cancellation, on the immediate executor.
 */
package unnamed;

public final class ContinuationRunnable implements Runnable {

  /**
   * Receives the outcome of the continuation
   */
  public final ContinuationHandler owner;

  /**
   * Previous task
   */
  public final PendingTask task;

  public ContinuationRunnable(ContinuationHandler taskImpl, PendingTask task) {
    this.owner = taskImpl;
    this.task = task;
  }

  @Override
  public void run() {
    PendingTask then;
    try {
      then = (PendingTask) ContinuationHandler.continuationOf(this.owner).then(task);
    } catch (WrappedExecutionException e) {
      // Only an Exception cause can be set as the result; any other cause keeps the wrapper
      // itself.
      if (e.getCause() instanceof Exception) {
        ContinuationHandler.resultOf(this.owner).setException((Exception) e.getCause());
      } else {
        ContinuationHandler.resultOf(this.owner).setException(e);
      }
      return;
    } catch (Exception e) {
      ContinuationHandler.resultOf(this.owner).setException(e);
      return;
    }
    if (then == null) {
      this.owner.onFailure(new NullPointerException("Continuation returned null"));
    } else {
      then.addOnSuccessListener(DirectExecutors.immediate, this.owner);
      then.addOnFailureListener(DirectExecutors.immediate, this.owner);
      then.addOnCanceledListener(DirectExecutors.immediate, this.owner);
    }
  }
}
