/*
 * Result future that links into a chain of futures. When a transformer is set, onResult hands a
 * successful result to a background task; otherwise it delivers the result straight to the pending
 * callback. Failures take the same fork: with a transformer, adjustStatus rewrites the status and
 * passes it to nextFuture, so a single failure walks down the chain. State changes happen under
 * lock, and delivery to the callback requires both a callback and a client that is still
 * reachable.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.Objects;

import javax.annotation.concurrent.GuardedBy;

public final class ChainedResultFuture<R extends StatusResult> extends PendingResultBase<R> implements ResultHandler<R> {
    /**
     * When non-null, successes are processed asynchronously, and failures are rewritten by
     * adjustStatus before they reach nextFuture.
     */
    public ResultConverter<? super R, ? extends StatusResult> transformer;
    public ChainedResultFuture<? extends StatusResult> nextFuture;
    public volatile PendingCallback<? super R> pendingCallback;
    public Status status;
    /**
     * The client is held weakly; once it is collected, hasCallbackAndClient returns false and the
     * callback no longer receives results.
     */
    public WeakReference<GoogleApiClient> clientRef;
    public Object lock;

    public static final void releaseQuietly(final StatusResult result) {
        if (result instanceof Releasable) {
            try {
                ((Releasable) result).release();
            } catch (RuntimeException re) {
                String str = "Unable to release ".concat(String.valueOf(result));
            }
        }
    }

    @Override
    public final void onResult(final R r) {
        synchronized (this.lock) {
            if (r.getStatus().isSuccess()) {
                if (transformer != null) {
                    // The transformed result is produced on the callback executor rather than on
                    // the thread that holds lock.
                    CallbackExecutors.getExecutor().submit(new ResultDispatchTask(this, r));
                } else if (hasCallbackAndClient()) {
                    Preconditions2.checkNotNull(this.pendingCallback).onSuccess(r);
                }
            } else {
                // A failed result is released only after its status has been recorded and
                // dispatched.
                setFailedStatus(r.getStatus());
                releaseQuietly(r);
            }
        }
    }

    public final void setFailedStatus(Status status) {
        synchronized (lock) {
            this.status = status;
            // This call runs inside the same lock. Java monitors are reentrant, so the nested
            // synchronized block in dispatchFailure does not deadlock.
            dispatchFailure(status);
        }
    }

    public final void dispatchFailure(Status status) {
        synchronized (lock) {
            if (transformer != null) {
                // The adjusted status becomes the failure status of the next future in the chain,
                // which then dispatches it in turn.
                Status statusTransformed = Preconditions2.checkNotNull(this.transformer.adjustStatus(status), "onFailure must not return null");
                Preconditions2.checkNotNull(nextFuture).setFailedStatus(statusTransformed);
            } else if (hasCallbackAndClient()) {
                Preconditions2.checkNotNull(pendingCallback).onFailure(status);
            }
        }
    }

    public static void releaseResult(ChainedResultFuture chainedResultFuture, StatusResult result) {
        releaseQuietly(result);
    }

    public static ResultConverter getTransformer(ChainedResultFuture chainedResultFuture) {
        return chainedResultFuture.transformer;
    }

    public static DefaultHolder getPendingHelper(ChainedResultFuture chainedResultFuture) {
        Objects.requireNonNull(chainedResultFuture);
        return null;
    }

    public static WeakReference getClientRef(ChainedResultFuture chainedResultFuture) {
        return chainedResultFuture.clientRef;
    }

    public final void clearCallback() {
        this.pendingCallback = null;
    }

    @GuardedBy("mSyncToken")
    public final boolean hasCallbackAndClient() {
        GoogleApiClient apiClient = this.clientRef.get();
        return (this.pendingCallback == null || apiClient == null) ? false : true;
    }
}
