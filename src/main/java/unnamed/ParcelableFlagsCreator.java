/*
 * Rebuilds a ParcelSettings from a parcel by reading a length-bounded object whose fields are
 * tagged with ids 1 to 5. Fields with any other id are skipped, fields that are absent keep their
 * defaults of false or 0, and a repeated id overwrites the earlier value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableFlagsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean firstFlag = false;
        int firstInt = 0;
        boolean secondFlag = false;
        int secondInt = 0;
        int thirdInt = 0;
        // end is the parcel position where this object stops; the loop reads fields only up to
        // that position.
        int end = ParcelReader.readObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    firstFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    secondFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    secondInt = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    thirdInt = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping unknown ids lets parcels with extra fields still be read.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that the reads stopped exactly at end before the object is built.
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1, 2, 3, 4 and 5, not the order of the local variables.
        return new ParcelSettings(firstInt, firstFlag, secondFlag, secondInt, thirdInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelSettings[size];
    }
}
