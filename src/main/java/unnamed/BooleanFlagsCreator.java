/*
 * Rebuilds a ParcelableFlags from a parcel: ParcelFieldReader validates the object header and
 * gives its end position, the loop reads one field header at a time and dispatches on its id, and
 * ensureAtEnd checks the position once the loop stops. Ids 1 to 6 fill the six constructor
 * arguments in order, and any other id is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BooleanFlagsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Flags absent from the parcel stay false; if an id appears twice, the later value wins.
        boolean flag1 = false;
        boolean flag2 = false;

        boolean flag3 = false;
        boolean flag4 = false;

        boolean flag5 = false;
        boolean flag6 = false;

        int end = ParcelFieldReader.validateObjectHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = ParcelFieldReader.readHeader(parcel);

            switch (ParcelFieldReader.getFieldId(header)) {
                case 1:
                    flag1 = ParcelFieldReader.readBoolean(parcel, header);
                    break;
                case 2:
                    flag2 = ParcelFieldReader.readBoolean(parcel, header);
                    break;
                case 3:
                    flag3 = ParcelFieldReader.readBoolean(parcel, header);
                    break;

                case 4:
                    flag4 = ParcelFieldReader.readBoolean(parcel, header);
                    break;
                case 5:
                    flag5 = ParcelFieldReader.readBoolean(parcel, header);
                    break;
                case 6:
                    flag6 = ParcelFieldReader.readBoolean(parcel, header);
                    break;

                default:
                    // Skipping moves the position past fields with other ids, so the loop can
                    // still reach end.
                    ParcelFieldReader.skipUnknownField(parcel, header);
                    break;
            }

        }

        ParcelFieldReader.ensureAtEnd(parcel, end);

        return new ParcelableFlags(flag1, flag2, flag3,
                flag4, flag5, flag6);

    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableFlags[size];
    }
}
