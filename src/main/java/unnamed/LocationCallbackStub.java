/*
 * The binder-side stub for location callbacks. asInterface turns an IBinder into an
 * ILocationCallback, and handleTransaction unpacks each incoming transaction and calls the
 * abstract callback method that subclasses implement.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends InterfaceStub implements ILocationCallback {
   public static ILocationCallback asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
         // A local object that already implements the interface is returned directly, so calls in
         // the same process skip marshalling. Otherwise a LocationCallbackProxy wraps the remote
         // binder.
         return localInterface instanceof ILocationCallback ? (ILocationCallback)localInterface : new LocationCallbackProxy(binder);
      }
   }

   @Override
   public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
      // Code 1 carries a LocationResult and code 2 a LocationAvailability. Any other code returns
      // false and is left unhandled here.
      switch(code) {
      case 1:
         this.onLocationResult(ParcelHelper.readParcelable(data, LocationResult.CREATOR));
         return true;
      case 2:
         this.onLocationAvailability(ParcelHelper.readParcelable(data, LocationAvailability.CREATOR));
         return true;
      default:
         return false;
      }
   }

   protected LocationCallbackStub() {
      super(null);
   }
}
