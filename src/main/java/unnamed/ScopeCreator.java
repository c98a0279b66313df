/*
 * Rebuilds a Scope from a parcel. It loops while the parcel position is below the bound from the
 * first SafeParcelReader call, reads id 1 into the version code and id 2 into the string, and
 * passes any other id to SafeParcelReader.u.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.v(parcel);
        int versionCode = 0;
        String uri = null;

        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.o(parcel);
            switch (SafeParcelReader.i(header)) {
                case 1:
                    versionCode = SafeParcelReader.q(parcel, header);
                    break;
                case 2:
                    uri = SafeParcelReader.d(parcel, header);
                    break;
                default:
                    SafeParcelReader.u(parcel, header);
            }
        }
        SafeParcelReader.h(parcel, validate);
        // If the parcel has no id 1 or id 2, the constructor receives version code 0 or a null
        // string.
        Scope scope = new Scope(versionCode, uri);
        return scope;
    }

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }
}
