/*
 * Connection callbacks that update a ConnectionManager under its lock. Failure stores the given
 * result, and connection stores SUCCESS; each then asks the manager to check for completion.
 * Suspension alternates on a pending flag: the first call sets it and tells the manager's
 * listener, and the next call clears it and reports the suspension through the manager.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;

public final class SignInCallbacks implements ConnectionListener {

    public final ConnectionManager owner;

    @Override
    public final void onFailure(Connection results) {
        // Storing the result and checking completion happen under one hold of the lock, so other
        // holders never see one without the other.
        ConnectionManager.getLock(this.owner).lock();

        try {
            ConnectionManager.setResult(this.owner, results);
            ConnectionManager.checkCompletion(this.owner);
        } finally {
            ConnectionManager.getLock(this.owner).unlock();
        }

    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        ConnectionManager.getLock(this.owner).lock();

        try {
            ConnectionManager.setResult(this.owner, Connection.SUCCESS);
            ConnectionManager.checkCompletion(this.owner);
        } finally {
            ConnectionManager.getLock(this.owner).unlock();
        }

    }

    @Override
    public final void onConnectionSuspended(int cause, boolean initialDisconnect) {
        Lock lock = ConnectionManager.getLock(this.owner);
        lock.lock();

        try {
            // Example: two suspensions in a row give onSuspended on the first call and
            // notifySuspended on the second, leaving the flag false.
            if (ConnectionManager.hasPendingSuspension(this.owner)) {
                ConnectionManager.setPendingSuspension(this.owner, false);
                ConnectionManager.notifySuspended(this.owner, cause, initialDisconnect);
                return;
            }

            ConnectionManager.setPendingSuspension(this.owner, true);
            // The listener is called while the lock is still held; it is released only in finally.
            ConnectionManager.getListener(this.owner).onSuspended(cause);
        } finally {
            ConnectionManager.getLock(this.owner).unlock();
        }

    }

    public SignInCallbacks(ConnectionManager owner, ConnectionAccess access) {
        this.owner = owner;
    }
}
