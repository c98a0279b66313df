/*
 * Deprecated set of location operations on a GoogleApiClient: starting and stopping updates to a
 * LocationListener, each returning a pending Status, and reading the last location.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

@Deprecated
public interface LocationApi {
   
    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener);
    
    Location getLastLocation(GoogleApiClient client);
}
