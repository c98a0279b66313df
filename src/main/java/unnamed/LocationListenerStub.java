package unnamed;

import android.location.Location;
import android.os.IInterface;

/**
 * Binder interface through which location changes are delivered as Location objects.
 */
public interface LocationListenerStub extends IInterface {
    public void onLocationChanged(Location location);
}
