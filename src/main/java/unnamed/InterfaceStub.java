/*
 * A Binder that registers itself under the given descriptor and acts as its own IInterface.
 * onTransact passes system transaction codes to Binder. For call codes it first makes the incoming
 * Parcel prove it carries this descriptor, through enforceInterface, which throws
 * SecurityException on a mismatch, and then hands the call to handleTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {
    public InterfaceStub(String descriptor)
    {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        throw null;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // codes above the last call transaction are system transactions handled by Binder itself
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
            handled = false;
        }

        // A system code that Binder leaves unhandled also falls through to handleTransaction, as
        // does every call code.
        return handled ? true : this.handleTransaction(code, data, reply, flags);
    }
}
