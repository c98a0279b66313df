/*
 * Client-side proxy for a remote sign-in service over a Binder. Each method fills a data parcel
 * from obtainData with its arguments in a fixed order and sends it through
 * transactAndReadException under its own transaction code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends BaseBinderProxy {
    public SignInServiceProxy(IBinder binder) {
        // The interface descriptor is handed to the base class along with the binder.
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void sendInt(int credentialType) throws RemoteException {
        Parcel out = obtainData();
        out.writeInt(credentialType);
        // The argument order and the transaction code must match what the remote side reads for
        // this call.
        transactAndReadException(7, out);
    }

    public final void sendWithFlags(IAccountService cryptoHandle, int credentialId, boolean forceRefresh) throws RemoteException {
        Parcel out = obtainData();
        ParcelHelper.writeStrongInterface(out, cryptoHandle);
        out.writeInt(credentialId);
        // The boolean goes through ParcelHelper rather than a raw writeInt, keeping its encoding
        // in one place.
        ParcelHelper.writeBoolean(out, forceRefresh);
        this.transactAndReadException(9, out);
    }

    public final void sendStatus(StatusResult2 statusResult, SignInListener sessionOptions) throws RemoteException {
        Parcel out = this.obtainData();
        ParcelHelper.writeParcelable(out, statusResult);
        ParcelHelper.writeStrongInterface(out, sessionOptions);
        this.transactAndReadException(12, out);
    }
}
