/*
 * Parcelable holding a request, an optional callback binder and two flags, written through
 * ParcelWriter as numbered fields 1 to 5 inside an object header. CREATOR rebuilds the object from
 * a parcel. Equality looks only at the request and the callback interface, so versionCode, enabled
 * and persistent do not affect it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequestParcel extends BaseVersion {
    public static final Parcelable.Creator<LocationRequestParcel> CREATOR = new LocationRequestParcelCreator();

    public final int versionCode;

    public final IBinder binder;

    public final Connection request;

    public final boolean enabled;

    public final boolean persistent;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationRequestParcel)) {
            return false;
        }
        LocationRequestParcel locationRequestParcel = (LocationRequestParcel) obj;
        // The callback side compares the interfaces that getCallback derives from each binder, not
        // the raw binders.
        return this.request.equals(locationRequestParcel.request) && ObjectUtils.equal(getCallback(), locationRequestParcel.getCallback());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned by beginObjectHeader must be passed to finishObjectHeader once every
        // field is written.
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.versionCode);
        // Field ids 1 to 5 must stay in step with the creator that reads them back.
        ParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        ParcelWriter.writeParcelable(parcel, 3, this.request, flags, false);
        ParcelWriter.writeBoolean(parcel, 4, this.enabled);
        ParcelWriter.writeBoolean(parcel, 5, this.persistent);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    public LocationRequestParcel(
            int versionCode,
            IBinder binder,
            Connection request,
            boolean enabled,
            boolean persistent) {
        this.versionCode = versionCode;
        this.binder = binder;
        this.request = request;
        this.enabled = enabled;
        this.persistent = persistent;
    }

    public final Connection getRequest() {
        return this.request;
    }

    public final IAccountService getCallback() {
        // A null binder yields a null callback; otherwise the binder is wrapped as an
        // IAccountService through Stub.asInterface.
        return this.binder == null ? null : IAccountService.Stub.asInterface(this.binder);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isPersistent() {
        return this.persistent;
    }
}
