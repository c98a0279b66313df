/*
 * Wraps a Status in ResolvableApiResult when status.e() returns true, otherwise in ApiResult2.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class ApiResultFactory {
    public static ApiResult2 fromStatus(Status status) {
        return status.e() ? new ResolvableApiResult(status) : new ApiResult2(status);
    }
}
