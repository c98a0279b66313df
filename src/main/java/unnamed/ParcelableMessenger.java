package unnamed;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * This class allows messengers to be passed between remote services.
 *
 */
public final class ParcelableMessenger implements Parcelable {
  
  public static final Parcelable.Creator<ParcelableMessenger> CREATOR =
      new ParcelableMessengerCreator();
  
  public IMessengerCompat remote;
  public Messenger messenger;
  
  /**
   * Send a message to this messenger's target.
   *
   * @param message Message to send.
   * @throws RemoteException if the message could not be delivered.
   */
  public void send(final Message message) throws RemoteException {
    // The messenger takes priority and remote is used only when messenger is null; if both are
    // null this throws NullPointerException.
    if (this.messenger != null) {
      this.messenger.send(message);
    } else {
      this.remote.send(message);
    }
  }
  
  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    if (this.messenger != null) {
      dest.writeStrongBinder(this.messenger.getBinder());
    } else {
      dest.writeStrongBinder(this.remote.asBinder());
    }
  }
  
  /**
   * Creates a messenger that sends to the given binder.
   *
   * @param target Binder of the target messenger.
   */
  public ParcelableMessenger(final IBinder target) {
    // Only messenger is set here, so remote stays null unless assigned afterwards.
    this.messenger = new Messenger(target);
  }
  
  public IBinder getBinder() {
    if (this.messenger != null) {
      return this.messenger.getBinder();
    } else {
      return this.remote.asBinder();
    }
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public boolean equals(final Object o) {
    if (o == null) {
      return false;
    }
    try {
      final ParcelableMessenger m = (ParcelableMessenger) o;
      // Equality follows the binder, so two wrappers around the same binder are equal; hashCode
      // uses the same binder to stay consistent.
      return this.getBinder().equals(m.getBinder());
    } catch (final ClassCastException cce) {
      return false;
    }
  }
  
  @Override
  public int hashCode() {
    return this.getBinder().hashCode();
  }
  
}
