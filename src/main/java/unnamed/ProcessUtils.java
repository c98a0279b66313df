package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Gets the name of the current process.
 *
 */

public class ProcessUtils {

    public static final String TAG = androidx.work.Logger.tagWithPrefix("ProcessUtils");
    /**
     * Tries three sources in order: the API 28 method, then ActivityThread by reflection, then the
     * ActivityManager's running processes. Returns null if all of them fail.
     */
    @SuppressLint({ "PrivateApi",
            "DiscouragedPrivateApi" })
    public static String getProcessName(Context context) {
        // Application.getProcessName is only available from API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Try using ActivityThread, this is not a public API.
        try {
            // Passing false for initialize looks the class up without running its static
            // initializers.
            Class<?> activityThread = Class.forName("android.app.ActivityThread",
                    false,
                    ProcessUtils.class.getClassLoader());
            Method m = activityThread.getDeclaredMethod("currentProcessName");
            m.setAccessible(true);
            Object invoke = m.invoke(null);
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Throwable throwable) {
            androidx.work.Logger.get().debug(TAG, "Unable to check ActivityThread for processName",
                    throwable);
        }
        // Fall back to the running processes known to the ActivityManager
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes =
                    manager.getRunningAppProcesses();
            if (processes != null && !processes.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Matches on the pid of the calling process.
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Indicates whether the current process is the configured default process, or the
     * application's main process when the configuration names none.
     *
     */
    public static boolean isDefaultProcess(
            Context context,
            androidx.work.a configuration) {
        String processName = getProcessName(context);
        // An empty configured name means the main process, whose name comes from the application
        // info. A null process name never equals a non-null name, so an unknown process does not
        // count as the default one.
        if(TextUtils.isEmpty(configuration.c())){
            return TextUtils.equals(processName, context.getApplicationInfo().processName);
        }else {
            return TextUtils.equals(processName, configuration.c());
        }
    }
}
