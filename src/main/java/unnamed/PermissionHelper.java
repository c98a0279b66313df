/*
 * Prepares a Dexter request for storage read, storage write and fine location permissions, and
 * offers a dialog that can open this app's system settings page. The constructor derives an
 * activity from the context and builds the request with it; callers reach the request through
 * getListener. The dialog's buttons go through the static click handlers, and Open Settings
 * reaches openAppSettings, which needs that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PermissionHelper {
    @NotNull
    public final Context context;
    @Nullable
    public final Activity activity;
    @NotNull
    public final DexterBuilder.MultiPermissionListener listener;

    @NotNull
    public final DexterBuilder.MultiPermissionListener getListener() {
        return this.listener;
    }
    public PermissionHelper(@NotNull Context context) {

        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        Activity activity;
        // A context that is not itself an Activity, such as a wrapper around one, fails the cast
        // and leaves activity null, which later makes openAppSettings do nothing.
        try {
            activity = (Activity) context;
        } catch (ClassCastException e) {
            activity = null;
        }

        this.activity = activity;
        DexterBuilder.MultiPermissionListener permissionListener = Dexter.withActivity(this.activity).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION");
        // Throws if Dexter returned null; the string is only the message.
        Intrinsics.checkNotNullExpressionValue(permissionListener, "withActivity(activityCon\u2026NE_LOCATION\n            )");
        this.listener = permissionListener;
    }

    public static final void onCancelClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Returns early without an activity, since the settings screen is started through it.
     */
    public final void openAppSettings() {
        if (this.activity == null) {
            return;
        }
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Without an activity the method has already returned, so the package name is available here.
        Uri uri = Uri.fromParts("package", this.activity != null ? this.activity.getPackageName() : null, null);
        intent.setData(uri);
        if (this.activity != null) {
            // Request code 101 identifies this launch when the result comes back to the activity.
            this.activity.startActivityForResult(intent, 101);
        }

    }

    public final void showRationaleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs the requested permissions to proceed. You can grant them in app settings.");
        // Open Settings closes the dialog before opening settings; Cancel only closes it.
        builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                onOpenSettingsClick(PermissionHelper.this, dialog, which);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                onCancelClick(dialog, which);
            }
        });
        builder.show();
    }

    public static final void onOpenSettingsClick(PermissionHelper helper, DialogInterface dialog, int id) {
        Intrinsics.checkNotNullParameter(helper, "this$0");
        dialog.cancel();
        helper.openAppSettings();
    }
}
