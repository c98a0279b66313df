/*
 * Turns an R result into a task of S; adjustStatus returns its input unchanged.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class ResultConverter<R extends StatusResult, S extends StatusResult> {
    public Status adjustStatus(Status status) {
        return status;
    }

    public abstract ResultTask<S> convert(R result);
}
