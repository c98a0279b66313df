/*
 * On each alarm broadcast, starts a ReminderTask with the code list [0] on the AsyncTask thread
 * pool. The receiver keeps the last context it saw in appContext.
 */
package com.dorsatro.fieldforce.Others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import unnamed.ReminderTask;

public class PeriodicSyncTrigger extends BroadcastReceiver {
    public Context appContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        appContext=context;
        for(int i=0;i<10;i++){
        }
        ArrayList<Integer> apiCodeList=new ArrayList<>();
        apiCodeList.clear();
        apiCodeList.add(0);
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
        // the serial queue.
        new ReminderTask(context,apiCodeList)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
