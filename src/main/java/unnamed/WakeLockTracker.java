package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class WakeLockTracker {

    public static final String TAG = WorkLogger.makeTag("WakeLocks");
    /**
     * Weak keys let a lock drop out once nothing else references it. WeakHashMap is not
     * thread-safe, so every access synchronizes on the map.
     */
    public static final WeakHashMap<PowerManager.WakeLock, String> wakeLocks = new WeakHashMap<>();


    // Logs every tracked WakeLock that is still held.
    public static void logHeldWakeLocks() {
        // The map is copied under the lock and logged outside it. isHeld and logging then run
        // without the monitor held, and the copy keeps the locks strongly reachable while
        // iterating.
        Map<PowerManager.WakeLock, String> copy = new HashMap<>();
        synchronized (wakeLocks) {
            copy.putAll(wakeLocks);
        }
        for (PowerManager.WakeLock wakeLock : copy.keySet()) {
            if (wakeLock != null && wakeLock.isHeld()) {
                String logMessage = String.format("WakeLock held for %s", copy.get(wakeLock));
                WorkLogger.get().log(TAG, logMessage);
            }
        }
    }

    /**
     * Use this to a create a WakeLock for WorkManager.
     *
     * @param context The application {@link Context}
     * @param tag     A tag to differentiate the locks being held by WorkManager
     * @return A new {@link PowerManager.WakeLock} with the given tag
     */
    public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
        Context appContext = context.getApplicationContext();
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        String wakeLockTag = "WorkManager: " + tag;
        // A partial wake lock keeps the CPU running while the screen may turn off.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
        synchronized (wakeLocks) {
            wakeLocks.put(wakeLock, wakeLockTag);
        }
        return wakeLock;
    }
}
