/*
 * Carries a result code and an optional Bundle across a Binder boundary under the descriptor
 * "android.support.v4.os.IResultReceiver". The receiving side subclasses ResultCallbackStub and
 * implements onResult. The sending side calls asInterface on the binder it holds: it gets the stub
 * itself when that is registered locally, or a ResultCallbackProxy otherwise. The proxy writes the
 * token, the code, a presence flag and the bundle, then sends transaction 1 one-way. The stub's
 * onTransact reads these back in the same order, so the two sides must change together.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiverCallback extends IInterface {
    void onResult(int resultCode, Bundle resultData);

    public static abstract class ResultCallbackStub extends Binder implements ResultReceiverCallback {
        public ResultCallbackStub() {
            // Registers this object as the local implementation of the descriptor, which lets
            // asInterface return it without a proxy.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static ResultReceiverCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (queryLocalInterface != null && (queryLocalInterface instanceof ResultReceiverCallback)) {
                return (ResultReceiverCallback) queryLocalInterface;
            }
            return new ResultCallbackProxy(binder);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int resultCode = data.readInt();
            // A flag of 0 means the sender had no bundle, so onResult gets null rather than an
            // empty Bundle.
            onResult(resultCode, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static class ResultCallbackProxy implements ResultReceiverCallback {
            public IBinder remote;

            public ResultCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // unnamed.ResultReceiverCallback
            public void onResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for onResult to run, which
                    // is why no reply parcel is passed.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // The remote process is gone; there is no one left to receive the result.
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
