/*
 * Runs a continuation on a completed task's result and chains the task it returns back to
 * taskSource. Failures from getResult or from the continuation, cancellation, and a null return
 * are each reported to taskSource instead of being thrown. Otherwise taskSource is registered as
 * the success, failure and cancel listener on the new task, using the default executor.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class ContinuationRunnable2 implements Runnable {
    public final ContinuationCompletionListener taskSource;
    public final PendingTask task;
    public ContinuationRunnable2(ContinuationCompletionListener taskSource, PendingTask task) {
        this.taskSource = taskSource;
        this.task = task;
    }

    @Override
    public final void run() {
        PendingTask continuationTask;
        try {
            continuationTask = ContinuationCompletionListener.getContinuation(this.taskSource).apply(this.task.getResult());
        } catch (RuntimeExecutionException e) {
            // Unwraps the cause so that the original exception, not the wrapper, reaches
            // onFailure; a cause that is not an Exception, such as an Error, keeps the wrapper.
            if (e.getCause() instanceof Exception) {
                this.taskSource.onFailure((Exception) e.getCause());
            } else {
                this.taskSource.onFailure(e);
            }
            return;
        } catch (CancellationException e) {
            this.taskSource.onCanceled();
            return;
        } catch (Exception e) {
            this.taskSource.onFailure(e);
            return;
        }
        if (continuationTask == null) {
            this.taskSource.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        Executor executor = ExecutorProvider.defaultExecutor;
        continuationTask.addSuccessListener(executor, this.taskSource);
        continuationTask.addFailureListener(executor, this.taskSource);
        continuationTask.addCancelListener(executor, this.taskSource);
    }
}
