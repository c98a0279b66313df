/*
 * Rebuilds a GoogleMapOptions from a Parcel by reading tagged fields in a loop until the position
 * reaches the end value from nb1.v. Each known id is stored in its own local, and every other id
 * is passed to nb1.u. After the loop, nb1.h is called with the end value and the locals go to the
 * constructor. newArray gives typed GoogleMapOptions arrays for the Parcelable.Creator contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptionsParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = nb1.v(parcel);
    Float floatField16 = null;
    Float floatField17 = null;
    LatLngBounds latLngBounds = null;
    // Byte fields start at -1 and the Floats and objects at null, so an id missing from the parcel
    // reaches the constructor as -1 or null; intField4 defaults to 0.
    byte byteField2 = -1;
    byte byteField3 = -1;
    byte byteField6 = -1;
    byte byteField7 = -1;
    byte byteField8 = -1;
    byte byteField9 = -1;
    byte byteField10 = -1;
    byte byteField11 = -1;
    byte byteField12 = -1;
    int intField4 = 0;
    byte byteField15 = -1;
    CameraPosition cameraPosition = null;
    byte byteField19 = -1;
    byte byteField14 = -1;
    while (parcel.dataPosition() < end) {
      int header = nb1.o(parcel);
      // There is no case for id 1 or 13, so both fall to the default branch; the order of the
      // cases does not affect the result.
      switch (nb1.i(header)) {
        default:
          nb1.u(parcel, header);
          break;
        case 19:
          byteField19 = nb1.k(parcel, header);
          break;
        case 18:
          latLngBounds = nb1.c(parcel, header, LatLngBounds.CREATOR);
          break;
        case 17:
          floatField17 = nb1.n(parcel, header);
          break;
        case 16:
          floatField16 = nb1.n(parcel, header);
          break;
        case 15:
          byteField15 = nb1.k(parcel, header);
          break;
        case 14:
          byteField14 = nb1.k(parcel, header);
          break;
        case 12:
          byteField12 = nb1.k(parcel, header);
          break;
        case 11:
          byteField11 = nb1.k(parcel, header);
          break;
        case 10:
          byteField10 = nb1.k(parcel, header);
          break;
        case 9:
          byteField9 = nb1.k(parcel, header);
          break;
        case 8:
          byteField8 = nb1.k(parcel, header);
          break;
        case 7:
          byteField7 = nb1.k(parcel, header);
          break;
        case 6:
          byteField6 = nb1.k(parcel, header);
          break;
        case 5:
          cameraPosition = nb1.c(parcel, header, CameraPosition.CREATOR);
          break;
        case 4:
          intField4 = nb1.q(parcel, header);
          break;
        case 3:
          byteField3 = nb1.k(parcel, header);
          break;
        case 2:
          byteField2 = nb1.k(parcel, header);
          break;
      } 
    } 
    nb1.h(parcel, end);
    // Arguments run in id order, 2 through 19 without 13, which is not the order the locals are
    // declared in, so match them to the constructor by id.
    return new GoogleMapOptions(byteField2, byteField3, intField4, cameraPosition, byteField6, byteField7, byteField8, byteField9, byteField10, byteField11, byteField12, byteField14, byteField15, floatField16, floatField17, latLngBounds, byteField19);
  }
  
  @Override
  public final Object[] newArray(int size) {
    return new GoogleMapOptions[size];
  }
}
