/*
 * Parcelable pair of an int status code and a PayloadItem, written as tagged fields 1 and 2 inside
 * an object header; CREATOR reads it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusResult2 extends BaseVersion {
   public static final Parcelable.Creator<StatusResult2> CREATOR = new ParcelableIntPairCreator();
   public final int statusCode;
   public final PayloadItem status;

   public StatusResult2(int statusCode, PayloadItem status) {
      this.statusCode = statusCode;
      this.status = status;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      // The value from beginObjectHeader must reach finishObjectHeader after the last field, so
      // any new field is written between these two calls.
      int start = ParcelWriter.beginObjectHeader(parcel);
      ParcelWriter.writeInt(parcel, 1, this.statusCode);
      ParcelWriter.writeParcelable(parcel, 2, this.status, flags, false);
      ParcelWriter.finishObjectHeader(parcel, start);
   }
}
