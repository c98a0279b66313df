/*
 * A broadcast receiver that, whenever a broadcast arrives while the active network is connected,
 * asks FieldForceSession.requestSyncWithCodes to sync with the single code 0. isNetworkConnected
 * reads appContext, so onReceive has to store the context before calling it.
 */
package com.dorsatro.fieldforce.Others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import unnamed.FieldForceSession;

public class InternetStateChangeListener extends BroadcastReceiver {

    public Context appContext;

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // disconnected here.
        return ni != null && ni.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        if (isNetworkConnected()) {

            for(int i=0;i<10;i++){
            }
            ArrayList<Integer> apiCodeList=new ArrayList<>();
            apiCodeList.clear();
            // Code 0 is sent alone; it is outside the 1 to 16 range the push-message parser
            // produces.
            apiCodeList.add(0);
            FieldForceSession.getInstance(context).requestSyncWithCodes(apiCodeList);
        }
    }
    }
