/*
 * Rebuilds a VersionedFeature from a Parcel of tagged fields. The loop reads field headers up to
 * the end recorded by the object header and takes the name, commit id and version by field id. It
 * skips unknown ids, then checks that reading stopped at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionedFeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = ParcelReader.validateHeader(parcel);
        String name = null;
        // A version missing from the parcel stays -1, while a missing name stays null and a
        // missing commit id stays 0.
        long featureVersion = -1;
        int commitId = 0;

        while (parcel.dataPosition() < validate) {
            int validateObjectHeader = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(validateObjectHeader)) {
                case 1:
                    name = ParcelReader.createString(parcel, validateObjectHeader);
                    break;
                case 2:
                    commitId = ParcelReader.readInt(parcel, validateObjectHeader);
                    break;
                case 3:
                    featureVersion = ParcelReader.readLong(parcel, validateObjectHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, validateObjectHeader);
                    break;
            }
        }

        // Checked after the loop, so an overrun of the recorded end fails before the object is
        // built.
        ParcelReader.ensureAtEnd(parcel, validate);
        return new VersionedFeature(name, commitId, featureVersion);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VersionedFeature[size];
    }
}
