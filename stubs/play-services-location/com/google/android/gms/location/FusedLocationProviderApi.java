/*
 * Stand-in for the Google Play services location host (com.google.android.gms:play-services-location,
 * whose client reaches the Play services app only through a private binder protocol). Only the
 * members the app calls; it answers from Android's own LocationManager on this device.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/** Fuses the GPS and network providers: their fixes go to the listener, the last one is the finest. */
public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressWarnings("MissingPermission")
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = listener::onLocationChanged;
        listeners.put(listener, forward);
        for (String provider : PROVIDERS) {
            if (manager(client).isProviderEnabled(provider)) {
                manager(client).requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
            }
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) manager(client).removeUpdates(forward);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @SuppressWarnings("MissingPermission")
    public Location getLastLocation(GoogleApiClient client) {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location = manager(client).getLastKnownLocation(provider);
            if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) best = location;
        }
        return best;
    }
}
