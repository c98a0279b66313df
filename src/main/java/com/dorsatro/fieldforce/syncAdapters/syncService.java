/*
 * Bound service that creates one DataSyncAdapter, kept in a static field shared by all instances,
 * and returns its sync adapter binder from onBind.
 */
package com.dorsatro.fieldforce.syncAdapters;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.DataSyncAdapter;

public class syncService extends Service {

    public static DataSyncAdapter syncAdapter = null;

    public static final Object lock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();

        // The lock makes sure only one adapter is created, even if services are created at the
        // same time in one process.
        synchronized (lock) {
            if (syncAdapter == null ) {
                syncAdapter = new DataSyncAdapter(this, true, true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
