/*
 * Configures whether a fixed delegate package may post the app's notifications, on API 29 and
 * above. Unless NotificationUtils already records delegation, initDelegation reads the manifest
 * flag and runs the configuration on the calling thread. setDelegationAsync hands
 * configureDelegate to an executor and returns the task that configureDelegate completes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;

import java.util.concurrent.Executor;

public final class NotificationDelegateHelper {
   public static void initDelegation(Context context) {
      if (!NotificationUtils.isDelegated(context)) {
         // Runnable::run executes the work synchronously, so on API 29 and above configuration has
         // finished when initDelegation returns.
         setDelegationAsync(Runnable::run, context, isDelegationEnabled(context));
      }

   }

   /**
    * The finally block completes the task with null on every path, including a UID mismatch or a
    * thrown exception, which still propagates afterwards.
    */
   public static void configureDelegate(Context context, boolean enabled, TaskCompletionSource taskCompletionSource) {
      try {
         // Only a call from the app's own UID changes anything; otherwise neither the marker nor
         // the manager is touched.
         if (!isCallingAppUid(context)) {
            new StringBuilder().append("error configuring notification delegate for package ")
                  .append(context.getPackageName());
         } else {
            NotificationUtils.setDelegated(context, true);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (enabled) {
               notificationManager.setNotificationDelegate("com.google.android.gms");
            } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
               notificationManager.setNotificationDelegate(null);
            }
         }
      } finally {
         taskCompletionSource.setResult(null);
      }

   }

   @TargetApi(29)
   public static Task<Void> setDelegationAsync(Executor executor, Context context, boolean enabled) {
      if (!BuildVersion.isApi29OrAbove()) {
         return Tasks.forResult(null);
      } else {
         TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
         executor.execute(() -> configureDelegate(context, enabled, taskCompletionSource));
         return taskCompletionSource.getTask();
      }
   }

   public static boolean isDelegationEnabled(Context context) {
      try {
         context = context.getApplicationContext();
         PackageManager packageManager = context.getPackageManager();
         if (packageManager != null) {
            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled in.
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 128);
            if (info != null) {
               Bundle metaData = info.metaData;
               if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                  return info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
               }
            }
         }
      } catch (PackageManager.NameNotFoundException e) {
         // Delegation defaults to enabled when the package is not found, there is no package
         // manager, or the manifest has no such key.
         return true;
      }

      return true;
   }

   public static boolean isCallingAppUid(Context context) {
      // Outside a Binder transaction, getCallingUid returns this process's own UID, so direct
      // calls pass.
      return Binder.getCallingUid() == context.getApplicationInfo().uid;
   }
}
