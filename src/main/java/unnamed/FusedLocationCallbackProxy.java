/*
 * Binder proxy for a remote fused-location callback; it hands the binder and the interface
 * descriptor string to the base proxy.
 */
package unnamed;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends BaseBinderProxy implements FusedLocationCallback {
    public FusedLocationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
