/*
 * Base for API calls whose outcome goes to a completion source. Subclasses supply doExecute, and
 * execute runs it and turns remote and runtime failures into a failed completion.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class StatusApiCall<T> extends ApiCall {
    public final oz1<T> completionSource;

    public abstract void doExecute(ApiClient<?> apiClient) throws RemoteException;

    public StatusApiCall(int i, oz1<T> completionSource) {
        super(i);
        this.completionSource = completionSource;
    }

    @Override // unnamed.ApiCall
    public final void setStatusFailure(Status status) {
        // A failure Status is wrapped in ApiResult2 before being passed to the completion source.
        this.completionSource.d(new ApiResult2(status));
    }

    @Override // unnamed.ApiCall
    public final void setExceptionFailure(Exception exception) {
        this.completionSource.d(exception);
    }

    @Override // unnamed.ApiCall
    public final void execute(ApiClient<?> apiClient) throws DeadObjectException {
        // A DeadObjectException fails the completion and is also rethrown to the caller. Other
        // RemoteExceptions only fail it, and runtime exceptions go to the completion source
        // unchanged.
        try {
            doExecute(apiClient);
        } catch (DeadObjectException e) {
            setStatusFailure(ApiExceptions.toStatus(e));
            throw e;
        } catch (RemoteException e) {
            setStatusFailure(ApiExceptions.toStatus(e));
        } catch (RuntimeException e) {
            this.completionSource.d(e);
        }
    }
}
