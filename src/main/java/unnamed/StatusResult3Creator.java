package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationSettingsStates;

/** Reads a StatusResult3 back from a parcel: the status under id 1 and the payload under id 2. */
public class StatusResult3Creator implements Parcelable.Creator<StatusResult3> {

    @Override
    public StatusResult3 createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        Status status = null;
        LocationSettingsStates payload = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    status = SafeParcelReader.createParcelable(in, header, Status.CREATOR);
                    break;
                case 2:
                    payload = SafeParcelReader.createParcelable(in, header, LocationSettingsStates.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new StatusResult3(status, payload);
    }

    @Override
    public StatusResult3[] newArray(int size) {
        return new StatusResult3[size];
    }
}
