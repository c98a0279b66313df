/*
 * Rebuilds a Status from a Parcel by reading tagged fields up to the end position returned by
 * ParcelReader.v, keeping the last value read for each known id. Fields absent from the parcel
 * keep their defaults: null for the objects and 0 for the two codes.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator<Status> {
    @Override
    public final Status createFromParcel(Parcel parcel) {
        int end = ParcelReader.v(parcel);
        String message = null;
        PendingIntent pendingIntent = null;
        Connection connectionResult = null;
        int versionCode = 0;
        int statusCode = 0;
        // The value of ParcelReader.i(header) picks the case, so fields may come in any order, and
        // a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.o(parcel);
            switch (ParcelReader.i(header)) {
                case 1: {
                    statusCode = ParcelReader.q(parcel, header);
                    continue;
                }
                case 2: {
                    message = ParcelReader.d(parcel, header);
                    continue;
                }
                case 3: {
                    pendingIntent = ParcelReader.c(parcel, header, PendingIntent.CREATOR);
                    continue;
                }
                case 4: {
                    connectionResult = ParcelReader.c(parcel, header, Connection.CREATOR);
                    continue;
                }
                case 1000: {
                    versionCode = ParcelReader.q(parcel, header);
                    continue;
                }
                default: {
                    // Ids other than 1 to 4 and 1000 are handed to ParcelReader.u instead of
                    // failing the whole read.
                    ParcelReader.u(parcel, header);
                    continue;
                }
            }
        }
        ParcelReader.h(parcel, end);
        return new Status(versionCode, statusCode, message, pendingIntent, connectionResult);
    }

    @Override
    public final Status[] newArray(int n) {
        return new Status[n];
    }
}
