/*
 * Checks a freshly bound service binder on behalf of its owner u9. connect compares the binder's
 * interface descriptor with owner.I() and converts the binder through owner.w. It then tries u9.j0
 * with 2 and then with 3, paired with 4. After that it clears a value through u9.c0 and hands
 * owner.B() to the listener from u9.X. onFailure passes the result to the listener from u9.Y and
 * to owner.P.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class ServiceConnectionCallback extends BaseConnectionCallback {
    public final IBinder binder;
    public final u9 owner;

    public ServiceConnectionCallback(u9 owner, int id, IBinder binder, Bundle connectionHint) {
        super(owner, id, connectionHint);
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final void onFailure(nk connectionResult) {
        // A null u9.Y skips only the listener call; owner.P still runs either way.
        if (u9.Y(this.owner) != null) {
            u9.Y(this.owner).c(connectionResult);
        }
        this.owner.P(connectionResult);
    }

    @Override
    public final boolean connect() {
        try {
            tw0.j(this.binder);
            String descriptor = this.binder.getInterfaceDescriptor();
            if (this.owner.I().equals(descriptor)) {
                IInterface anInterface = this.owner.w(this.binder);
                // A null conversion result ends the attempt with false.
                if (anInterface == null) {
                    return false;
                }
                // The second j0 call runs only when the first returns false. If both return false,
                // connect returns false without calling c0 or the listener.
                if (u9.j0(this.owner, 2, 4, anInterface) || u9.j0(this.owner, 3, 4, anInterface)) {
                    u9.c0(this.owner, null);
                    Bundle connectionHint = this.owner.B();
                    // With no listener from u9.X the connection still counts as successful.
                    if (u9.X(this.owner) == null) {
                        return true;
                    }
                    u9.X(this.owner).g(connectionHint);
                    return true;
                }
                return false;
            }
            // A descriptor that differs from owner.I() makes connect return false.
            String str = this.owner.I();
            new StringBuilder().append("service descriptor mismatch: ").append(str).append(" vs. ").append(descriptor);
            return false;
        } catch (RemoteException e) {
            return false;
        }
    }
}
