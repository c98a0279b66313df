package unnamed;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

/**
 * Each update call is passed to the client's execute method and returns that call's result task.
 */
public final class FusedLocationProviderImpl implements LocationApi {

    /**
     * Registers for location updates through the given client. Must be called on a thread
     * with a prepared {@link android.os.Looper}.
     *
     * @param locationRequest parameters used for location updates
     * @param callback the callback to call for location events
     * @return a {@link ResultTask} representing the result of this request
     */
    @Override
    public final ResultTask<Status> requestLocationUpdates(ApiClient client,
            LocationRequest locationRequest, LocationUpdateListener callback) {
        // Throws before any request is built if the calling thread has no prepared Looper.
        Preconditions2.checkNotNull(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
        return client.execute(new RequestUpdatesCall(this, client, locationRequest, callback));
    }

    @Override
    public final ResultTask<Status> removeLocationUpdates(ApiClient client,
            LocationUpdateListener callback) {
        return client.execute(new RemoveUpdatesCall(this, client, callback));
    }

    @Override
    public final Location getLastLocation(ApiClient client) {
        LocationServiceClient serviceClient = LocationClients.getClient(client);
        // Any exception from the service client is turned into a null location instead of being
        // thrown.
        try {
            return serviceClient.getLastLocation();
        } catch (Exception e) {
            return null;
        }
    }
}
