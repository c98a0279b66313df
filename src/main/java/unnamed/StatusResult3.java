/*
 * Parcelable result that pairs a Status with optional LocationSettingsStates; getStatus fulfils
 * StatusResult. writeToParcel serialises both fields in safe-parcel format under field ids 1 and
 * 2, which the reading side of this format matches on.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.LocationSettingsStates;

public final class StatusResult3 extends AbstractSafeParcelable
        implements StatusResult {
    public static final Parcelable.Creator<StatusResult3> CREATOR = new StatusResult3Creator();

    public final Status status;
    public final LocationSettingsStates payload;

    public StatusResult3(Status status) {
        // The payload stays null; because writeToParcel passes writeNull false, a null payload is
        // left out of the parcel instead of being written as null.
        this(status, (LocationSettingsStates) null);
    }

    public StatusResult3(Status status, LocationSettingsStates payload) {

        this.status = status;
        this.payload = payload;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    public final LocationSettingsStates getPayload() {
        return payload;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        // beginObjectHeader reserves a header whose length finishObjectHeader fills in, so every
        // field must be written between the two calls.
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 1, getStatus(), flags, false);
        SafeParcelWriter.writeParcelable(out, 2, getPayload(), flags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }
}
