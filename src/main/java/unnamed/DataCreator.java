/*
 * Builds a DataRecord from a parcel. It loops while the parcel position is below the bound
 * returned by the first SafeParcelReader call and switches on the id taken from each header. Ids
 * 1, 2 and 5 each fill one string, and every other id goes to SafeParcelReader.u.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        String stringA = "";
        String stringB = "";
        String stringC = "";
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.o(parcel);
            switch (SafeParcelReader.i(header)) {
                case 1:
                    stringB = SafeParcelReader.d(parcel, header);
                    break;
                case 2:
                    stringC = SafeParcelReader.d(parcel, header);
                    break;
                case 5:
                    stringA = SafeParcelReader.d(parcel, header);
                    break;
                default:
                    SafeParcelReader.u(parcel, header);
                    break;
            }
        }

        SafeParcelReader.h(parcel, end);
        // The constructor takes the strings in the order of ids 5, 1 and 2. Any id that the parcel
        // lacks keeps its initial empty value.
        DataRecord data = new DataRecord(stringA,stringB, stringC);
        return data;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataRecord[size];
    }
}
