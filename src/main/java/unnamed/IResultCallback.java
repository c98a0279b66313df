/*
 * Binder interface extending IInterface with three callbacks; each carries an int status plus a
 * token or Bundle payload.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IResultCallback extends IInterface {
    void onSessionResult(int status, IBinder contextToken, ConnectionInfoHolder activeMeterConnection);

    void onStatusChanged(int status, Bundle statusData);

    void onConnectionResult(int status, IBinder deviceToken, Bundle deviceProperties);
}
