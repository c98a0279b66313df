/*
 * Rebuilds a ResultParcel from a Parcel. It reads the object's end position, then walks the tagged
 * fields up to that point. It keeps fields 1 to 4 (an int, a ResultData and two binders) and then
 * builds the result from them.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      IBinder secondBinder = null;
      int end = nb1.v(parcel);
      ResultData data = null;
      IBinder firstBinder = null;
      // This stays 1 when field 1 is absent from the parcel.
      int value = 1;

      // Fields can arrive in any order, and a repeated id overwrites the earlier value.
      while(parcel.dataPosition() < end) {
         int header = nb1.o(parcel);
         int fieldId = nb1.i(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                     // Unknown field ids are passed to nb1.u, and their values are dropped.
                     nb1.u(parcel, header);
                  } else {
                     secondBinder = nb1.p(parcel, header);
                  }
               } else {
                  firstBinder = nb1.p(parcel, header);
               }
            } else {
               data = nb1.c(parcel, header, ResultData.CREATOR);
            }
         } else {
            value = nb1.q(parcel, header);
         }
      }

      nb1.h(parcel, end);
      return new ResultParcel(value, data, firstBinder, secondBinder);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ResultParcel[size];
   }
}
