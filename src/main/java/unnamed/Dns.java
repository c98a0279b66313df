/*
 * Resolves a hostname to its list of addresses. SYSTEM does this through InetAddress.getAllByName,
 * and turns a NullPointerException from the platform into an UnknownHostException that keeps it as
 * the cause. Because lookup declares no checked exceptions, every throwable from that path is
 * rethrown unchecked via sneakyThrow, so callers can still receive UnknownHostException.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Looks up the IP addresses for a hostname.
 */
public interface Dns {
    Companion COMPANION = new Companion(null);
    /** Resolves hostnames with {@link InetAddress#getAllByName(String)}. */
    @NotNull
    Dns SYSTEM = new Companion.SystemDns();

    @NotNull
    List<InetAddress> lookup(@NotNull String hostname);

    final class Companion {

        public Companion(op marker) {
            this();
        }

        public Companion() {
        }

        public static final class SystemDns implements Dns {

            @Override
            @NotNull
            public List<InetAddress> lookup(@NotNull String hostname) {
                try {
                    lc0.e(hostname, "hostname");

                    try {
                        InetAddress[] addresses = InetAddress.getAllByName(hostname);
                        lc0.d(addresses, "InetAddress.getAllByName(hostname)");
                        return s5.s(addresses);
                    } catch (NullPointerException e) {
                        UnknownHostException unknownHost = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                        unknownHost.initCause(e);
                        throw unknownHost;
                    }
                } catch (Throwable undeclared) {
                    // UnknownHostException is checked; sneakyThrow lets it leave lookup unchanged
                    // instead of wrapped.
                    throw sneakyThrow(undeclared);
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is erased and never checked, so the original throwable is thrown
                // as it is; the RuntimeException return type only lets callers write throw in
                // front of the call.
                throw (T) thrown;
            }
        }
    }
}
