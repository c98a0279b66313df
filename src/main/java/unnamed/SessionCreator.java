/*
 * Rebuilds a ConnectionInfoHolder from a Parcel. It reads the object's end position and then walks
 * the tagged fields up to it: field 1 is a Bundle, field 2 an ez array, field 3 an int and field 4
 * an rk.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SessionCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = nb1.v(parcel);
      Bundle bundle = null;
      ez[] features = null;
      rk extra = null;
      // Absent fields stay null in the built holder, and the int stays 0.
      int value = 0;

      while(parcel.dataPosition() < end) {
         int header = nb1.o(parcel);
         switch(nb1.i(header)) {
         case 1:
            bundle = nb1.a(parcel, header);
            break;
         case 2:
            features = nb1.f(parcel, header, ez.CREATOR);
            break;
         case 3:
            value = nb1.q(parcel, header);
            break;
         case 4:
            extra = nb1.c(parcel, header, rk.CREATOR);
            break;
         default:
            // Unrecognised field ids are skipped, so extra fields in the parcel do not break
            // reading.
            nb1.u(parcel, header);
         }
      }

      nb1.h(parcel, end);
      return new ConnectionInfoHolder(bundle, features, value, extra);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ConnectionInfoHolder[size];
   }
}
