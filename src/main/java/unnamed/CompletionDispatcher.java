/*
 * Delivers a finished PendingTask to a CompletionCallback on the given executor by posting a
 * NotifyTask. The listener is checked under the lock, and the static accessors expose the listener
 * and the lock to other classes.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CompletionDispatcher<TResult> implements TaskCompletionHandler<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    public CompletionCallback<TResult> listener;

    @Override
    public final void addOnCompleteListener(PendingTask<TResult> task) {
        // A null listener means nothing is dispatched; the check holds the lock, but the post
        // happens after the lock is released.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new NotifyTask(this, task));
    }

    public CompletionDispatcher(Executor executor, CompletionCallback<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static CompletionCallback getListener(CompletionDispatcher dispatcher) {
        return dispatcher.listener;
    }

    public static Object getLock(CompletionDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
