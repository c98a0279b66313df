/*
 * Rebuilds a LocationRequestWrapper from a parcel written as a sequence of field-tagged entries.
 * createFromParcel reads headers until the object's end position, dispatches on the field id, and
 * passes the collected values to the wrapper's constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Defaults used when a field is absent: the shared empty client list, null strings, false
        // flags and a null request.
        List clients = LocationRequestWrapper.EMPTY_CLIENTS;
        String text = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        String extraText = null;
        LocationRequest locationRequest = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // Field 1 holds the nested LocationRequest; ids 5 to 10 carry the remaining values.
            if (fieldId != 1) {
                switch (fieldId) {
                    case 5:
                        clients = ParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                        break;
                    case 6:
                        text = ParcelReader.createString(parcel, header);
                        break;
                    case 7:
                        firstFlag = ParcelReader.readBoolean(parcel, header);
                        break;
                    case 8:
                        secondFlag = ParcelReader.readBoolean(parcel, header);
                        break;
                    case 9:
                        thirdFlag = ParcelReader.readBoolean(parcel, header);
                        break;
                    case 10:
                        extraText = ParcelReader.createString(parcel, header);
                        break;
                    default:
                        // Unknown ids, including 2 to 4, are skipped by their header, so extra
                        // fields do not break reading.
                        ParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            } else {
                locationRequest = ParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestWrapper(locationRequest, clients, text, firstFlag, secondFlag, thirdFlag, extraText);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as the wrapper class, so arrays hold only LocationRequestWrapper instances.
        return new LocationRequestWrapper[size];
    }
}
