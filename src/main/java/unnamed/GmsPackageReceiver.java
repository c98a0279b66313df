/*
 * Listens for package broadcasts and, when one names the Google Play services package, notifies
 * the listener and unregisters itself. The caller registers the receiver and passes the same
 * context to setContext so unregister can undo it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GmsPackageReceiver extends BroadcastReceiver {
    public final GmsListener listener;

    public Context context;

    public GmsPackageReceiver(final GmsListener listener) {
        this.listener = listener;
    }

    public final void setContext(final Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // For package intents the scheme-specific part of the data URI is the package name.
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if ("com.google.android.gms".equals(packageName)) {
            listener.onGmsPackageChanged();
            unregister();
        }
    }

    /**
     * Synchronized and clears the context, so a repeated call does nothing and a receiver never
     * given a context is left alone.
     */
    public final synchronized void unregister() {
        if (context != null) context.unregisterReceiver(this);
        context = null;
    }
}
