/*
 * Notification object for a listener registry: it holds one LocationAvailability captured at
 * construction. When the registry calls notifyListener, it casts the listener to
 * LocationEventListener and passes that value on; onNotifyEmpty does nothing.
 */
package unnamed;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityNotifier implements ListenerRegistry.Notifier {
    public final LocationAvailability availability;

    public LocationAvailabilityNotifier(LocationCallbackSource source, LocationAvailability availability) {
        this.availability = availability;
    }

    @Override
    public final void notifyListener(Object listener) {
        ((LocationEventListener) listener).onLocationAvailability(this.availability);
    }

    @Override
    public final void onNotifyEmpty() {
    }
}
