/*
 * Rebuilds a ClientIdentity from a parcel by reading tagged fields up to the object's end offset:
 * field 1 supplies the int code, field 2 the name string, and any other field id is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ClientIdentityCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.validateObjectHeader(parcel);
      // Defaults when a field is absent from the parcel: code stays 0 and name stays null.
      int code = 0;
      String name = null;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         int fieldId = ParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               ParcelReader.skipUnknownField(parcel, header);
            } else {
               name = ParcelReader.createString(parcel, header);
            }
         } else {
            code = ParcelReader.readInt(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      return new ClientIdentity(code, name);
   }

   public final Object[] newArray(int size) {
      return new ClientIdentity[size];
   }
}
