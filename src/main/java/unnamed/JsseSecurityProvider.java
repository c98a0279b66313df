package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.net.ssl.SSLContext;

/**
 * Registers the platform's TLS context implementation under one JSSE provider, so the mail
 * session's SMTP STARTTLS finds a "TLS" (or "TLSv1") SSLContext.
 */
public final class JsseSecurityProvider extends Provider {

    public JsseSecurityProvider() {
        super("JsseSecurityProvider", 1.0, "TLS provider for the mail session");
        try {
            put("SSLContext.TLS", SSLContext.getDefault().getProvider().getService("SSLContext", "TLS").getClassName());
            put("Alg.Alias.SSLContext.TLSv1", "TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
