/*
 * Abstract cleaner that turns a certificate chain plus a hostname into a new certificate list;
 * Companion.get picks a concrete cleaner by asking the current Platform to build one for the given
 * trust manager.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;

public abstract class CertificateChainCleaner {
   @NotNull
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   @NotNull
   public abstract List<Certificate> clean(@NotNull List<? extends Certificate> chain, @NotNull String hostname);

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @NotNull
      public final CertificateChainCleaner get(@NotNull X509TrustManager trustManager) {
         Intrinsics.checkNotNullParameter(trustManager, "trustManager");
         // The Platform is looked up on every call and nothing is cached here, so the cleaner
         // returned follows whichever Platform is current at that moment.
         return Platform.Companion.get().buildCertificateChainCleaner(trustManager);
      }
   }
}
