package unnamed;

import android.os.Bundle;

/**
 * A callback for the result of a connection attempt.
 */
public final class ConnectionResultCallbacks implements ConnectionListener {

  /** Reference back to GoogleDeviceManager. */
  public final GoogleDeviceManager owner;

  public ConnectionResultCallbacks(GoogleDeviceManager buf, AccessMarker done) {
    this.owner = buf;
  }

  /**
   * The connection has been established.
   *
   * @param connectionHint a {@link Bundle} of data about the completed connection.
   */
  @Override
  public final void onConnected(Bundle connectionHint) {
    // Every state change on the owner happens under its lock, which is released in finally even if
    // a step throws.
    GoogleDeviceManager.getLock(this.owner).lock();
    try {
      GoogleDeviceManager.resume(owner, connectionHint);
      // Success is recorded before tryComplete so that the completion check sees it.
      GoogleDeviceManager.setConnectionResult(owner, Connection.RESULT_SUCCESS);
      GoogleDeviceManager.tryComplete(owner);
    } finally {
      GoogleDeviceManager.getLock(this.owner).unlock();
    }
  }

  /**
   * The connection has been suspended.
   *
   * @param cause The reason the connection was suspended.
   */
  @Override
  public final void onConnectionSuspended(int cause, boolean callback) {
    GoogleDeviceManager.getLock(this.owner).lock();
    try {
      // If the remote side has already connected successfully and no disconnect is under way, the
      // suspension is forwarded to the remote callbacks. Otherwise it is handled locally.
      if (!GoogleDeviceManager.isDisconnecting(owner)
          && GoogleDeviceManager.getRemoteResult(owner) != null
          && GoogleDeviceManager.getRemoteResult(owner).isSuccess()) {
        GoogleDeviceManager.setRemoteSuspended(this.owner, true);
        GoogleDeviceManager.getRemoteCallbacks(owner).onConnectionSuspended(cause);
        return;
      }
      GoogleDeviceManager.setRemoteSuspended(this.owner, false);
      GoogleDeviceManager.handleSuspension(this.owner, cause, callback);
    } finally {
      GoogleDeviceManager.getLock(this.owner).unlock();
    }
  }

  /**
   * The connection has failed.
   *
   * @param connectionResult the failed result.
   */
  @Override
  public final void onConnectionFailed(Connection connectionResult) {
    GoogleDeviceManager.getLock(this.owner).lock();
    try {
      GoogleDeviceManager.setConnectionResult(owner, connectionResult);
      GoogleDeviceManager.tryComplete(owner);
    } finally {
      GoogleDeviceManager.getLock(this.owner).unlock();
    }
  }
}
