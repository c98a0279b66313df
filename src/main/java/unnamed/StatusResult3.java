package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResult3 extends BaseVersion
        implements StatusResult {
    public static final Parcelable.Creator<StatusResult3> CREATOR = new StatusResult3Creator();

    public final Status status;
    public final ParcelableFlags payload;

    public StatusResult3(Status status) {
        // The payload is optional and left null here.
        this(status, (ParcelableFlags) null);
    }

    public StatusResult3(Status status, ParcelableFlags payload) {

        this.status = status;
        this.payload = payload;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    public final ParcelableFlags getPayload() {
        return payload;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        // Status is written under id 1 and payload under id 2, inside a length header.
        // StatusResult3Creator must read the same ids.
        int header = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeParcelable(out, 1, getStatus(), flags, false);
        ParcelWriter.writeParcelable(out, 2, getPayload(), flags, false);
        ParcelWriter.finishObjectHeader(out, header);
    }
}
