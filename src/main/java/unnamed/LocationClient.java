/*
 * Keeps client-side state for a bound location service: the transport objects handed to the
 * service, stored per listener key, and a local mock-mode flag. Requests are forwarded through the
 * ServiceBinder, and every method that calls the service except removeAllListeners checks the
 * connection first. requestLocationUpdates creates or reuses a transport through
 * getOrCreateListener and sends it with the request. removeLocationListener releases and
 * unregisters one transport, while removeAllListeners reports each stored transport to the service
 * before clearing all three maps.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

public final class LocationClient {
    /**
     * Each of these maps is guarded by synchronizing on the map itself wherever this class touches
     * it.
     */
    public final Map<ListenerHandle.Key<LocationUpdateListener>, ListenerTransport> locationListeners = new HashMap<>();
    public final Map<ListenerHandle.Key<Object>, OrientationTransport> locationCallbacks = new HashMap<>();
    public final Map<ListenerHandle.Key<LocationUpdateCallback>, CallbackTransport> geofenceListeners = new HashMap<>();

    public final Context context;
    public final ServiceBinder<LocationService> service;
    public ContentProviderClient providerClient = null;
    /**
     * Last mode set through setMockMode; it changes only after the service call returns without
     * throwing.
     */
    public boolean mockMode = false;


    public LocationClient(Context context2, ServiceBinder<LocationService> svc) {
        this.context = context2;
        this.service = svc;
    }


    public final Location getLastLocation() throws RemoteException {
        service.checkConnected();
        // The service is told which package is asking, taken from the stored context.
        return service.getService().getLastLocation(this.context.getPackageName());
    }


    public final void removeAllListeners() throws RemoteException {
        // Each map is walked and cleared under its own lock; a RemoteException from any service
        // call ends the sweep, leaving that map and the later ones uncleared.
        synchronized (locationListeners) {
            for (ListenerTransport listener : locationListeners.values()) {
                // Null entries are skipped; every non-null transport is reported to the service
                // before the map is cleared.
                if (listener != null) {
                    service.getService().updateLocationRequest(LocationUpdateData.forListener(listener, null));
                }
            }
            locationListeners.clear();
        }
        synchronized (geofenceListeners) {
            for (CallbackTransport geofence : geofenceListeners.values()) {
                if (geofence != null) {
                    service.getService().updateLocationRequest(LocationUpdateData.forCallback(geofence, null));
                }
            }
            geofenceListeners.clear();
        }
        synchronized (locationCallbacks) {
            for (OrientationTransport callback : locationCallbacks.values()) {
                if (callback != null) {
                    service.getService().updateOrientationRequest(new OrientationUpdateData(2, null, callback.asBinder(), null));
                }
            }
            locationCallbacks.clear();
        }
    }


    /**
     * Returns the transport already stored under the holder's key or creates one; either way the
     * key is stored again, so later requests with the same key reuse the same transport object.
     */
    public final ListenerTransport getOrCreateListener(ListenerHandle<LocationUpdateListener> holder) {
        ListenerTransport value;
        synchronized (locationListeners) {
            value = locationListeners.get(holder.getKey());
            if (value == null) {
                value = new ListenerTransport(holder);
            }
            locationListeners.put(holder.getKey(), value);
        }

        return value;
    }


    public final void removeLocationListener(ListenerHandle.Key<LocationUpdateListener> key, UpdateCallback callback) throws RemoteException {
        service.checkConnected();
        ArgumentChecks.checkNotNull(key, "Invalid null listener key");
        synchronized (locationListeners) {
            // Removed under the lock so two callers cannot both release the same transport; an
            // unknown key does nothing.
            ListenerTransport remove = locationListeners.remove(key);
            if (remove != null) {
                remove.release();
                service.getService().updateLocationRequest(LocationUpdateData.forListener(remove, callback));
            }
        }
    }


    public final void requestLocationUpdates(
            LocationRequest request,
            ListenerHandle<LocationUpdateListener> holder,
            UpdateCallback callback) throws RemoteException {
        service.checkConnected();

        // The transport is stored before the service call, so it stays in the map even if that
        // call throws.
        ListenerTransport listener = getOrCreateListener(holder);
        LocationService client = service.getService();
        InternalLocationRequest listenerRequest = InternalLocationRequest.from(request);
        // callback may be null; its binder is taken only when it is present.
        LocationUpdateData updateData = new LocationUpdateData(1, listenerRequest, listener.asBinder(), null, null, callback != null ? callback.asBinder() : null);

        client.updateLocationRequest(updateData);
    }


    public final void setMockMode(boolean mode) throws RemoteException {
        service.checkConnected();
        service.getService().setMockMode(mode);
        // Set after the service call, so a failing call leaves the flag unchanged.
        this.mockMode = mode;
    }


    public final void resetMockMode() throws RemoteException {
        // Skips the service call when mock mode was never turned on through this client.
        if (this.mockMode) {
            setMockMode(false);
        }
    }
}
