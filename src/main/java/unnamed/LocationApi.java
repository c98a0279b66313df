package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

/**
 * The client is passed on each call instead of being held by the interface.
 */
@Deprecated
public interface LocationApi {
   
    ResultTask<Status> requestLocationUpdates(ApiClient client, LocationRequest request, LocationUpdateListener listener);

    /**
     * Removal takes a listener, matching the listener given to requestLocationUpdates.
     */
    ResultTask<Status> removeLocationUpdates(ApiClient client, LocationUpdateListener listener);
    
    Location getLastLocation(ApiClient client);
}
