/*
 * Fetches an Account from an IAccountService, returning null when the service is null or the
 * remote call throws RemoteException.
 */
package unnamed;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

public class AccountServiceStub extends IAccountService.Stub {

    static public Account getAccountFromService(IAccountService service) {
        Account account = null;
        if (null == service) {
            return null;
        }
        // Clears the incoming Binder caller identity for the remote call; the finally block
        // restores it even if getAccount throws.
        long ident = Binder.clearCallingIdentity();
        try {
            account = service.getAccount();
        } catch (RemoteException e) {
        } finally {
            Binder.restoreCallingIdentity(ident);
        }
        return account;
    }

}
