/*
 * Rebuilds a ResultRecord from a Parcel written as a sequence of tagged fields. After reading the
 * object header, it loops over field headers and dispatches on each field id to read an int, long
 * or string into a local. It skips ids it does not know, checks that reading stopped exactly at
 * the declared end, and passes the nine values to the ResultRecord constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validate is the end position of this object's data; it bounds the loop and is checked
        // again after it.
        int validate = ParcelReader.validateHeader(parcel);
        String screenshotTimestampStr = null;
        String pictureInPicturePercentageStr = null;
        long timestampMillis = 0;
        long maxElapsedPeriodMillis = 0;

        int result = 0;
        int retryStrategy = 0;
        int pictureInPicturePresentPercentage = 0;
        int pictureInPictureWindowPresent = 0;
        // Fields absent from the parcel keep these defaults: 0 or null, except
        // pictureInPicturePausedPercentage, which stays -1.
        int pictureInPicturePausedPercentage = -1;

        while (parcel.dataPosition() < validate) {
            int validateObjectHeader = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(validateObjectHeader)) {
                case 1:
                    result = ParcelReader.readInt(parcel, validateObjectHeader);
                    break;
                case 2:
                    retryStrategy = ParcelReader.readInt(parcel, validateObjectHeader);
                    break;
                case 3:
                    pictureInPicturePresentPercentage = ParcelReader.readInt(parcel, validateObjectHeader);
                    break;
                case 4:
                    timestampMillis = ParcelReader.readLong(parcel, validateObjectHeader);
                    break;
                case 5:
                    maxElapsedPeriodMillis = ParcelReader.readLong(parcel, validateObjectHeader);
                    break;
                case 6:
                    screenshotTimestampStr = ParcelReader.createString(parcel, validateObjectHeader);
                    break;
                case 7:
                    pictureInPicturePercentageStr = ParcelReader.createString(parcel, validateObjectHeader);
                    break;
                case 8:
                    pictureInPictureWindowPresent = ParcelReader.readInt(parcel, validateObjectHeader);
                    break;
                case 9:
                    pictureInPicturePausedPercentage = ParcelReader.readInt(parcel, validateObjectHeader);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so a parcel carrying extra
                    // fields still decodes.
                    ParcelReader.skipUnknownField(parcel, validateObjectHeader);
            }
        }
        // Runs after the loop so that a read overrunning the declared end is caught before the
        // record is built.
        ParcelReader.ensureAtEnd(parcel, validate);
        return new ResultRecord(result, retryStrategy, pictureInPicturePresentPercentage, timestampMillis, maxElapsedPeriodMillis, screenshotTimestampStr, pictureInPicturePercentageStr, pictureInPictureWindowPresent, pictureInPicturePausedPercentage);
    }

    @Override
    public final Object[] newArray(int size) {
        // Parcelable.Creator contract: returns a typed array of the requested size with every slot
        // null.
        return new ResultRecord[size];
    }
}
