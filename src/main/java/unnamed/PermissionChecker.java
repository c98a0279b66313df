package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks permissions together with the app ops that belong to them.
 */
public final class PermissionChecker {

    /**
     * Checks whether a given package in a UID and PID has a given permission and whether the
     * app op that corresponds to this permission is allowed. Returns -2 if the permission is
     * granted but its app op is not allowed.
     *
     * @see Context#checkPermission(String, int, int)
     */
    public static int checkPermission(Context context,
            String permission, int pid, int uid, String packageName) {
        // A denied platform permission returns at once. The app op is consulted only when the
        // permission itself is granted.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsHelper.permissionToOp(permission);
        // Permissions with no matching app op are decided by the platform check alone.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        } else {
            // Without a package name, the first package for the uid is used. A uid with no
            // packages counts as denied.
            if (packageName == null) {
                String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                if (packageNames == null || packageNames.length <= 0) {
                    return PackageManager.PERMISSION_DENIED;
                }
                packageName = packageNames[0];
            }
            int mode = AppOpsHelper.noteOp(context, op, packageName);
            // Any mode other than MODE_ALLOWED yields -2 and not PERMISSION_DENIED, so callers can
            // tell the two cases apart.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return -2;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether your app has been granted a particular permission and whether the
     * app op that corresponds to this permission is allowed.
     *
     * @see #checkPermission(Context, String, int, int, String)
     */
    public static int checkSelfPermission(Context context,
            String permission) {
        return checkPermission(context, permission, android.os.Process.myPid(),
                android.os.Process.myUid(), context.getPackageName());
    }
}
