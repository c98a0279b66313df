/*
 * Provides Android TLS behaviour by handing socket work to the first adapter in providers whose
 * matchesSocket accepts the socket. The constructor builds a list of candidate adapters, drops the
 * unsupported ones and keeps the rest in a fixed order. configureTlsExtensions and
 * getSelectedProtocol both scan that list from the front, so earlier adapters take precedence.
 * Cleartext checks go to the system NetworkSecurityPolicy. Chain cleaning prefers the Android
 * cleaner and falls back to the superclass cleaner. A static flag computed at class load gates
 * creation through Companion.buildIfSupported.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AndroidPlatform extends Platform {
    /**
     * Holds the adapters in priority order: Android10, then Play provider, Conscrypt and
     * BouncyCastle, keeping only those whose isSupported returned true when this instance was
     * constructed.
     */
    public final List<SocketAdapter> providers;
    /**
     * Set once in the static initializer and true only when Platform reports Android and SDK_INT
     * is at least 29.
     */
    public static final boolean isApi29OrAbove;
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    @SuppressLint("NewApi")
    @Override
    public boolean isCleartextTrafficPermitted(@NotNull String hostname) {

        // The hostname overload of NetworkSecurityPolicy needs a newer API level, hence the NewApi
        // suppression; Companion only builds this class when isApi29OrAbove holds.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    @Override
    public void configureTlsExtensions(@NotNull SSLSocket sslSocket, @Nullable String hostname, @NotNull List<? extends Protocol> protocols) {

        // This is a linear search for the first adapter that accepts the socket; found ends as
        // null when none matches, and then the method returns without configuring anything.
        Iterator<SocketAdapter> iterator = this.providers.iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                if (!((SocketAdapter)candidate).matchesSocket(sslSocket)) {
                    continue;
                }

                found = candidate;
                break;
            }

            found = null;
            break;
        }

        SocketAdapter adapter = (SocketAdapter)found;
        if (adapter != null) {
            adapter.configureTlsExtensions(sslSocket, hostname, protocols);
            return;
        }
    }

    @Override
    @Nullable
    public String getSelectedProtocol(@NotNull SSLSocket sslSocket) {

        Iterator<SocketAdapter> iterator = this.providers.iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                if (!((SocketAdapter)candidate).matchesSocket(sslSocket)) {
                    continue;
                }

                found = candidate;
                break;
            }

            found = null;
            break;
        }

        SocketAdapter adapter = (SocketAdapter)found;
        // Returns null both when no adapter matches and when the matching adapter reports no
        // negotiated protocol.
        return adapter != null ? adapter.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    @NotNull
    public CertificateChainCleaner buildCertificateChainCleaner(@NotNull X509TrustManager trustManager) {
        CertificateChainCleaner cleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        // AndroidCertificateChainCleaner.buildIfSupported may return null, in which case the base
        // Platform cleaner is used.
        return cleaner != null ? cleaner : super.buildCertificateChainCleaner(trustManager);
    }

    static {
        boolean supported;
        // Evaluated once when the class loads; isAvailable and Companion.isSupported later return
        // this cached value.
        if (Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29) {
            supported = true;
        } else {
            supported = false;
        }

        isApi29OrAbove = supported;
    }

    public static final boolean isAvailable() {
        return isApi29OrAbove;
    }

    public AndroidPlatform() {
        // listOfNotNull drops the Android10 adapter when its buildIfSupported yields null; the
        // three deferred adapters are always in the list here and are filtered by the loop below.
        Iterable candidates = CollectionsKt.listOfNotNull(new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(), new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()), new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()), new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        Collection supported = new ArrayList();
        Iterator iterator = candidates.iterator();

        // keep only the adapters usable on this device
        while(iterator.hasNext()) {
            Object element = iterator.next();
            SocketAdapter adapter = (SocketAdapter)element;
            if (adapter.isSupported()) {
                supported.add(element);
            }
        }

        this.providers = (List)supported;
    }

    public static final class Companion {
        public final boolean isSupported() {
            return AndroidPlatform.isAvailable();
        }

        @Nullable
        public final Platform buildIfSupported() {
            Platform platform;
            // Returns null instead of constructing when the device is not Android at API 29 or
            // above.
            if (this.isSupported()) {
                platform = new AndroidPlatform();
            } else {
                platform = null;
            }

            return platform;
        }

        public Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
             this();
        }
    }
}
