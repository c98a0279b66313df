/*
 * Bound service whose onBind returns the binder of a StubAccountAuthenticator built with this
 * service as its context.
 */
package com.dorsatro.fieldforce.syncAdapters;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.StubAccountAuthenticator;

public class AuthenticatorService extends Service {

    public StubAccountAuthenticator authenticator = new StubAccountAuthenticator(this);

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

}
