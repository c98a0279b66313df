/*
 * Client-side binder proxy for a remote sign-in button creator. newSignInButton writes the wrapper
 * and config into a parcel, sends it, and reads the returned binder back as an ObjectWrapper.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInButtonCreatorProxy extends BaseBinderProxy {
    public SignInButtonCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ISignInButtonCreator");
    }

    public final ObjectWrapper newSignInButton(ObjectWrapper wrapper, SignInButtonConfig config)
            throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeStrongInterface(data, wrapper);
        ParcelUtils.writeParcelable(data, config);
        // transaction code 2 creates the sign-in button
        Parcel reply = transact(2, data);
        ObjectWrapper button = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after its binder has been read, because reading afterwards
        // would be invalid.
        reply.recycle();
        return button;
    }
}
