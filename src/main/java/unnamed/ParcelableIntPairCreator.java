/*
 * Rebuilds a StatusResult2 from a parcel: field 1 is an int code and field 2 a nested PayloadItem,
 * and other ids are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIntPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int code = 0;
        PayloadItem payloadItem = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                code = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                // The nested object is built through PayloadItem.CREATOR; if field 2 is absent,
                // payloadItem stays null and the code stays 0.
                payloadItem = ParcelReader.createParcelable(parcel, header, PayloadItem.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new StatusResult2(code, payloadItem);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResult2[size];
    }
}
