/*
 * Rebuilds a ResultData from a parcel by reading tagged fields one at a time up to the end
 * position from the header, then constructing the object from the values it found.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0 for both ints and a null intent.
        int secondInt = 0;
        Intent intent = null;
        int firstInt = 0;
        // The loop stops once the read position reaches the value from readHeader, so only this
        // object's fields are consumed.
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(readFieldHeader);
            if (fieldId == 1) {
                firstInt = ParcelReader.readInt(parcel, readFieldHeader);
            } else if (fieldId == 2) {
                secondInt = ParcelReader.readInt(parcel, readFieldHeader);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(parcel, readFieldHeader);
            } else {
                intent = ParcelReader.readParcelable(parcel, readFieldHeader, Intent.CREATOR);
            }
        }
        ParcelReader.finishHeader(parcel, readHeader);
        return new ResultData(firstInt, secondInt, intent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ResultData[size];
    }
}
