/*
 * When FieldForceSession.getSyncAdapterWorking returns 0, schedules a repeating wake-up alarm that
 * broadcasts to PeriodicSyncTrigger. The alarm fires first immediately and then every
 * getSyncInterval minutes. Failures are printed and ignored.
 */
package com.dorsatro.fieldforce.Others;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.FieldForceSession;

public class PeriodicManualSyncReStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(FieldForceSession.getInstance(context).getSyncAdapterWorking()==0){
            try {
                Intent alarmIntent = new Intent(context, PeriodicSyncTrigger.class);
                // The same request code and intent resolve to the same PendingIntent, so
                // setRepeating replaces any earlier alarm for it rather than adding a second one.
                PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 345,
                        alarmIntent, 0);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The interval is converted from minutes to milliseconds. For example, 15 * 60 *
                // 1000 = 900000 ms. RTC_WAKEUP wakes the device when an alarm is due.
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        FieldForceSession.getInstance(context).getSyncInterval() * 60 * 1000, pi);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
