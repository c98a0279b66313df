/*
 * Static helpers that read this app's own package data and process state through PackageManager
 * and ActivityManager. The package and application lookups choose between the API 33 flag-object
 * overloads and the older int overloads, using the SDK level reported by buildInfoProvider.
 * Failures are handled differently by each helper: queryPackageInfo turns any failure into a
 * logged null, getApplicationInfoCompat lets NameNotFoundException escape, and isAppInForeground
 * reports false on any failure.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPackageUtils {

    @SuppressLint("NewApi")
    @NotNull
    public static String getVersionCodeString(@NotNull PackageInfo packageInfo, @NotNull ContextHolder buildInfoProvider) {
        // From API 28 the long version code is used, which also carries versionCodeMajor in its
        // upper bits; older levels fall back to the int versionCode.
        if (buildInfoProvider.getSdkInt() >= 28) {
            return Long.toString(packageInfo.getLongVersionCode());
        }
        return getLegacyVersionCode(packageInfo);
    }

    /**
     * Finds this process's pid among the running app processes and reports true only when its
     * importance equals 100, ActivityManager's foreground importance.
     */
    public static boolean isAppInForeground(@NotNull Context context) {
        try {
            Object systemService = context.getSystemService("activity");
            ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
            // A missing service, a null process list, a pid absent from the list or any thrown
            // error all yield false.
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            int myPid = android.os.Process.myPid();
            Iterator<ActivityManager.RunningAppProcessInfo> it = appProcesses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return false;
                }
                ActivityManager.RunningAppProcessInfo processInfo = it.next();
                if (processInfo.pid == myPid) {
                    return processInfo.importance == 100;
                }
            }
        } catch (Throwable e) {
            return false;
        }
    }

    @Nullable
    public static PackageInfo getPackageInfoOrNull(@NotNull Context context, @NotNull Logger3 logger, @NotNull ContextHolder buildInfoProvider) {
        // Flags 0 request the basic PackageInfo with no extra sections.
        return queryPackageInfo(context, 0, logger, buildInfoProvider);
    }

    @SuppressLint({"NewApi"})
    @Nullable
    public static PackageInfo queryPackageInfo(@NotNull Context context, int packageFlags, @NotNull Logger3 logger, @NotNull ContextHolder buildInfoProvider) {
        try {
            // API 33 introduced the PackageInfoFlags overload; earlier levels take the flags as a
            // plain int.
            if (buildInfoProvider.getSdkInt() >= 33) {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(packageFlags));
            }
            return context.getPackageManager().getPackageInfo(context.getPackageName(), packageFlags);
        } catch (Throwable th) {
            logger.logError(LogLevel.ERROR, "Error getting package info.", th);
            return null;
        }
    }

    @NotNull
    public static String getLegacyVersionCode(@NotNull PackageInfo packageInfo) {
        return Integer.toString(packageInfo.versionCode);
    }

    @SuppressLint({"NewApi"})
    @NotNull
    public static ApplicationInfo getApplicationInfoCompat(@NotNull Context context, long flags, @NotNull ContextHolder buildInfoProvider) throws PackageManager.NameNotFoundException {
        if (buildInfoProvider.getSdkInt() >= 33) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            return packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags));
        }
        // Below API 33 the long flags are narrowed to int, so any bits above the lowest 32 are
        // dropped.
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), (int) flags);
    }
}
