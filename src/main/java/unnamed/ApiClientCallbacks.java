/*
 * Declares the callbacks a client receives over a connection: start, disconnect, connected,
 * suspended and failed events, a connection check, and two generic request methods that return the
 * request type they take.
 */
package unnamed;

import android.os.Bundle;

public interface ApiClientCallbacks {

    void onStartConnect();

    void onDisconnect();

    boolean isConnected();

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(
            Connection result, ApiResult<?> api,
            boolean optional);

    <A extends ApiResult.AnyClient, R extends StatusResult, T extends com.google.android.gms.common.api.internal.a<R, A>> T enqueueRequest(T t);

    <A extends ApiResult.AnyClient, T extends com.google.android.gms.common.api.internal.a<? extends StatusResult, A>> T submitRequest(T t);
}
