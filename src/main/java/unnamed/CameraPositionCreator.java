/*
 * Rebuilds a CameraPosition from a parcel written as tagged fields. ParcelReader gives the end
 * offset of the object, and each field header is then read and dispatched by field id until that
 * offset is reached. Ids 2 to 5 carry the target LatLng, zoom, tilt and bearing, in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator
  implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginHeader(parcel);
        LatLng latLng = null;
        float zoom = 0.0F;
        float tilt = 0.0F;
        float bearing = 0.0F;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    latLng = (LatLng) ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    zoom = ParcelReader.readFloat(parcel, header);
                    break;
                case 4:
                    tilt = ParcelReader.readFloat(parcel, header);
                    break;
                case 5:
                    bearing = ParcelReader.readFloat(parcel, header);
                    break;
                // Unknown field ids are skipped, so a parcel carrying extra fields still decodes.
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.finishHeader(parcel, end);
        // Fields absent from the parcel keep their initial values: a null target and 0 for zoom,
        // tilt and bearing.
        return new CameraPosition(latLng, zoom, tilt, bearing);
    }

    public final Object[] newArray(int size) {
        return new CameraPosition[size];
    }
}
