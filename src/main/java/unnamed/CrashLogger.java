package unnamed;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** Logs errors and messages locally (logcat); there is no crash-reporting service. */
public final class CrashLogger {
    public static final String TAG = "CrashLogger";
    /** Keys (such as the username) that go with every logged line. */
    public static final Map<String, String> customKeys = new LinkedHashMap<>();

    public static void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(customKeys), throwable);
    }

    public static void logMessage(String message) {
        Log.i(TAG, customKeys + " " + message);
    }
}
