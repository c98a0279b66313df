/*
 * Delivers one init result to a ConnectionClient: onPostInitComplete forwards the status, binder,
 * bundle and clientId, then drops the client so that any second completion fails its null check.
 * The connection-info variant stores the info on the client first and then calls
 * onPostInitComplete with the info's extras, so the client must still be set when it runs.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public final class ServiceInitCallback extends ServiceCallbackBase {

    public final int clientId;

    public ConnectionClient client;

    public ServiceInitCallback(ConnectionClient client, int clientId) {
        this.client = client;
        this.clientId = clientId;
    }

    @Override
    public final void onPostInitComplete(int statusCode, IBinder service,
                                         Bundle resolutionIntent) {
        Preconditions.checkNotNull(
                client,
                "onPostInitComplete can be called only once per call to getRemoteService");

        client.notifyServiceConnected(statusCode, service, resolutionIntent, clientId);
        // Clearing the client is what enforces the once-per-request rule, because any later
        // completion hits checkNotNull.
        client = null;

    }

    @Override
    public final void onPostInitFailed(int statusCode, Bundle resolutionIntent) {
        new Exception();
    }

    /**
     * Stores the connection info on the client, then completes the init with the info's extras.
     */
    @Override
    public final void onPostInitCompleteWithConnectionInfo(
            int statusCode,
            IBinder binder,
            ConnectionInfoHolder connectionInfoHolderObj) {
        ConnectionClient connectionClient = this.client;
        Preconditions.checkNotNull(
                connectionClient,
                "onPostInitCompleteWithConnectionInfo can be called only once per call to"
                        + "getRemoteService");
        Preconditions.checkNotNull(connectionInfoHolderObj);
        ConnectionClient.storeConnectionInfo(connectionClient, connectionInfoHolderObj);
        // Has to come after storeConnectionInfo, because this call clears client.
        onPostInitComplete(statusCode, binder, connectionInfoHolderObj.extras);
    }

}
