/*
 * Rebuilds an IndexedList from a parcel written in the field-tagged SafeParcel format.
 * createFromParcel reads field headers until the end offset returned by validateObjectHeader.
 * Field 1 gives the int version, field 2 gives a typed list of IndexedListEntry, and any other
 * field is skipped. If a field is missing, version stays 0 and the list stays null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class IndexedListCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      ArrayList items = null;

      int version;
      int header;
      for(version = 0; parcel.dataPosition() < end; version = header) {
         header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         if(fieldId != 1) {
            if(fieldId != 2) {
               SafeParcelReader.skipUnknownField(parcel, header);
               // Assigning version back to header keeps the loop update from replacing the version
               // with the raw header of a skipped or list field.
               header = version;
            } else {
               items = SafeParcelReader.createTypedList(parcel, header, IndexedListEntry.CREATOR);
               header = version;
            }
         } else {
            header = SafeParcelReader.readInt(parcel, header);
         }

         version = header;
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      return new IndexedList(version, items);
   }

   @Override
   public final Object[] newArray(int size) {
      return new IndexedList[size];
   }
}
