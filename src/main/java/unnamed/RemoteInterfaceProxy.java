package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface. Each request starts with the descriptor token so the
 * receiving side can check that the call targets this interface.
 */
public class RemoteInterfaceProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    public RemoteInterfaceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Obtains a parcel for an RPC request and writes the interface token into it.
     * Pass the result of this method to {@link #transactAndRead}.
     */
    public final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * Sends the request parcel and returns the reply parcel. The request parcel is always
     * recycled; the reply parcel is recycled if a runtime exception is thrown.
     *
     * @return the reply parcel. The caller is responsible for releasing it.
     */
    public final Parcel transactAndRead(int code, Parcel data)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a blocking two-way call, so the reply is filled in when transact
            // returns.
            this.remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the caller reads
            // a result.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
