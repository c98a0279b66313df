/*
 * Listener with empty default handlers, so subclasses override only the location result or
 * availability event they need.
 */
package unnamed;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public class LocationEventListener {
    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
