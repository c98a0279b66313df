/*
 * Stand-in for the Google Play services location host (com.google.android.gms:play-services-location,
 * whose client reaches the Play services app only through a private binder protocol). Only the
 * members the app calls; it answers from Android's own LocationManager on this device.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

/** Which location providers are usable and present; parcels as six booleans. */
public final class LocationSettingsStates implements Parcelable {
    public static final Parcelable.Creator<LocationSettingsStates> CREATOR = new Parcelable.Creator<LocationSettingsStates>() {
        @Override
        public LocationSettingsStates createFromParcel(Parcel in) {
            boolean[] v = new boolean[6];
            in.readBooleanArray(v);
            return new LocationSettingsStates(v[0], v[1], v[2], v[3], v[4], v[5]);
        }

        @Override
        public LocationSettingsStates[] newArray(int size) {
            return new LocationSettingsStates[size];
        }
    };

    private final boolean[] values;

    public LocationSettingsStates(boolean gpsUsable, boolean networkUsable, boolean bleUsable,
                                  boolean gpsPresent, boolean networkPresent, boolean blePresent) {
        values = new boolean[] {gpsUsable, networkUsable, bleUsable, gpsPresent, networkPresent, blePresent};
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBooleanArray(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
