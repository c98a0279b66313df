/*
 * Callback pair for a CancelableCall: one method for an IOException failure, one for a received
 * Response.
 */
package unnamed;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface ResponseCallback {
    void onFailure(@NotNull CancelableCall call, @NotNull IOException e);

    void onResponse(@NotNull CancelableCall call, @NotNull Response response);
}
