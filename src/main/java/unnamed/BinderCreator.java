/*
 * Recreates a ParcelableMessenger from a parcel by reading the strong binder written to it, and
 * allocates typed arrays for it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BinderCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelableMessenger(parcel.readStrongBinder());
        }

        @Override
        public final Object[] newArray(int i) {
            return new ParcelableMessenger[i];
    }
}
