/*
 * Rebuilds a qi2 from a Parcel by reading tagged fields until the parcel position reaches the end
 * value from nb1.v. Ids 1 and 3 are read as ints, 2 as an Account and 4 as a GoogleSignInAccount,
 * and every other id goes to nb1.u. Ids that never appear keep 0 or null, so the qi2 constructor
 * always gets four arguments.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = nb1.v(parcel);
    Account account = null;
    GoogleSignInAccount signInAccount = null;
    int intField1 = 0;
    int intField3 = 0;
    while (parcel.dataPosition() < end) {
      int header = nb1.o(parcel);
      switch (nb1.i(header)) {
        default:
          nb1.u(parcel, header);
          break;
        case 4:
          signInAccount = nb1.c(parcel, header, GoogleSignInAccount.CREATOR);
          break;
        case 3:
          intField3 = nb1.q(parcel, header);
          break;
        case 2:
          account = nb1.c(parcel, header, Account.CREATOR);
          break;
        case 1:
          intField1 = nb1.q(parcel, header);
          break;
      }
    }
    nb1.h(parcel, end);
    return new qi2(intField1, account, intField3, signInAccount);
  }
  
  @Override
  public final Object[] newArray(int size) {
    return new qi2[size];
  }
}
