/*
 * Reports whether the active network is metered, by delegating to ConnectivityManager.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class ConnectivityUtils {
    public static boolean isMeteredNetwork(ConnectivityManager connectivityManager) {
        return connectivityManager.isActiveNetworkMetered();
    }
}
