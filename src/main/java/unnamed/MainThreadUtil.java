/*
 * Reports whether the calling thread runs the main looper.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadUtil {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
