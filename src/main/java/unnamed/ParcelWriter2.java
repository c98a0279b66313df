/*
 * Writes a MediaMetadata passed as Object into a Parcel; any other type fails the cast.
 */
package unnamed;

import android.media.MediaMetadata;
import android.os.Parcel;

public class ParcelWriter2 {

    public static void writeToParcel2(Object value, Parcel dest, int flags) {

        MediaMetadata metadata = ((MediaMetadata) value);
        metadata.writeToParcel(dest, flags);
    }

}
