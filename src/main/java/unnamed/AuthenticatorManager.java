/*
 * Keeps one shared instance whose setAuthenticator installs the given Authenticator as the
 * process-wide default used by Java networking when a server asks for credentials.
 */
package unnamed;

import java.net.Authenticator;

import org.jetbrains.annotations.NotNull;

public final class AuthenticatorManager {



    public static final AuthenticatorManager INSTANCE = new AuthenticatorManager();

    public static AuthenticatorManager getInstance() {

        return INSTANCE;
    }

    public void setAuthenticator(@NotNull Authenticator method) {

        Authenticator.setDefault(method);
    }


}
