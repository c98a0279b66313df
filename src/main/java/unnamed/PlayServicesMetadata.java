/*
 * Loads, once per process, the metaData bundle that packageHelper.b returns for the app's own
 * package and caches the "com.google.app.id" string and the gms version int in static fields.
 * getGmsVersion triggers that load itself, so callers need not call loadMetadata first.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import javax.annotation.concurrent.GuardedBy;

public final class PlayServicesMetadata {
    public static final Object sLock = new Object();
    public static String appId;
    public static int gmsVersion;
    @GuardedBy("sLock")
    public static boolean metadataLoaded;

    public static void loadMetadata(Context context) {
        synchronized (sLock) {
            if (metadataLoaded) {
                return;
            }
            // Set before the lookup, so a missing package or bundle is never retried, and appId
            // stays null and gmsVersion 0.
            metadataLoaded = true;
            String packageName = context.getPackageName();
            PackageHelper packageHelper = HelperProvider.getHelper(context);
            try {
                Bundle bundle = packageHelper.b(packageName, 128).metaData;
                if (bundle == null) {
                    return;
                }
                appId = bundle.getString("com.google.app.id");
                gmsVersion = bundle.getInt("com.google.android.gms.version");
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
    }

    public static int getGmsVersion(Context context) {
        loadMetadata(context);
        return gmsVersion;
    }
}
