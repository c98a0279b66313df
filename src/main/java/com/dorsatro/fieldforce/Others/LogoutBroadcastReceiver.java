/*
 * On any broadcast, brings the app's launch activity back to the top of its task, but only when a
 * foreground process belongs to this package. isAppNotInForeground returns true when no such
 * process is found, so onReceive negates it to act only in the foreground case.
 */
package com.dorsatro.fieldforce.Others;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class LogoutBroadcastReceiver extends BroadcastReceiver {


    public final boolean isAppNotInForeground(Context appContext) {
        // Starts as true, so an exception or a list with no match both report the app as not in
        // the foreground.
        boolean isInBackground = true;
        try {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

            // getRunningAppProcesses may return null, in which case the loop throws, the exception
            // is caught, and the result stays true.
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Only processes at IMPORTANCE_FOREGROUND are checked, and a match on any package
                // name in pkgList is enough.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(appContext.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInBackground;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The double negative means the relaunch happens only while the app is in the foreground.
        if(!isAppNotInForeground(context)){
            Intent i = context.getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage( context.getApplicationContext().getPackageName() );
            // With CLEAR_TOP, if the launch activity is already in the task, the activities above
            // it are finished and it is brought to the front.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }
}
