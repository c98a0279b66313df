/*
 * Callback that, when a status arrives, removes its pending result from the collection that
 * ResultOwner.getPendingResults returns for the owner.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultRemovalCallback implements ResultTask.Callback {
    public final ResultOwner owner;
    public final BasePendingResult pendingResult;

    public PendingResultRemovalCallback(ResultOwner owner, BasePendingResult pendingResult) {
        this.owner = owner;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void onResult(Status status) {
        // The status value is ignored, so removal happens for every result.
        ResultOwner.getPendingResults(this.owner).remove(this.pendingResult);
    }
}
