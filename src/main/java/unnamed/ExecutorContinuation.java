/*
 * Defers the handling of a completed lz1 to an executor. Each call to a wraps this instance and
 * that lz1 in a km2 and submits it, so where and when that work runs depends on the executor. The
 * static getters expose one instance's continuation and task.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorContinuation<TResult, TContinuationResult> implements jp2<TResult> {
    public final Executor executor;
    public final xl<TResult, TContinuationResult> continuation;
    public final fq2<TContinuationResult> task;

    public ExecutorContinuation(Executor executor, xl<TResult, TContinuationResult> continuation, fq2<TContinuationResult> task) {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }
    
    public static xl getContinuation(final ExecutorContinuation executorContinuation) {
        return executorContinuation.continuation;
    }
    
    public static fq2 getTask(final ExecutorContinuation executorContinuation) {
        return executorContinuation.task;
    }

    // Runs the continuation for the completed task on the executor
    @Override
    public final void a(lz1<TResult> task) {
        this.executor.execute(new km2(this, task));
    }
}
