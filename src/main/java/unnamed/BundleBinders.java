/*
 * Returns the IBinder stored under a key in a Bundle, as one static pass-through.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleBinders {
    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }
}
