/*
 * Receives binder transactions for a fused location callback and turns code 1 into a call to
 * onLocationCallbackResult. All other codes return false.
 */
package unnamed;

import android.os.Parcel;

public abstract class FusedLocationCallbackStub extends InterfaceStub implements LocationProviderCallback {
    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            // The parcel payload is read with LocationCallbackResult.CREATOR before the abstract
            // handler is invoked.
            onLocationCallbackResult(ParcelReader.readParcelable(data, LocationCallbackResult.CREATOR));
            return true;
        }
        return false;
    }
}
