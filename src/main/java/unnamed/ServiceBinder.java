/*
 * Binds and unbinds Android services through one shared instance from getInstance, recording each
 * tracked ServiceConnection in connectionMap while it is bound. bindWithDuplicateCheck first
 * declines packages whose info flags have bit 0x200000 set. It then registers the connection,
 * binds through bindServiceCompat, and drops the entry if binding fails or throws. Connections
 * that are qp2 instances bypass the map on both bind and unbind.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public class ServiceBinder {
    @Nullable
    public static volatile ServiceBinder instance;
    /**
     * Maps each tracked connection to itself; unbind passes the stored value to unbindService.
     */
    public ConcurrentHashMap connectionMap;
    public final static Object lock;

    static {
        lock = new Object();
    }

    public ServiceBinder() {
        super();
        this.connectionMap = new ConcurrentHashMap();
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the instance exists, and the
     * second null check under the lock stops two threads from each creating one.
     */
    public static ServiceBinder getInstance() {
        if(ServiceBinder.instance == null) {
            Object object = ServiceBinder.lock;
            synchronized(object) {
                if(ServiceBinder.instance == null) {
                    ServiceBinder.instance = new ServiceBinder();
                }

            }
        }

        ServiceBinder current = ServiceBinder.instance;
        tw0.j(current);
        return current;
    }

    public static final boolean bindServiceCompat(Context context, Intent intent, ServiceConnection connection, int flags, @Nullable Executor executor) {
        // The Executor overload is used only when yv0.i() is true and an executor was given;
        // otherwise the three-argument bindService runs and the executor is ignored.
        return !yv0.i() || executor == null ? context.bindService(intent, connection, flags) : context.bindService(intent, flags, executor, connection);
    }

    public boolean bind(Context context, Intent intent, ServiceConnection connection, int flags) {
        // Uses the caller's class name as callerName and binds without an executor.
        return this.bindWithDuplicateCheck(context, context.getClass().getName(), intent, connection, flags, true, null);
    }

    public void unbind(Context context, ServiceConnection connection) {
        if(ServiceBinder.shouldTrack(connection) && this.connectionMap.containsKey(connection)) {
            try {
                ServiceBinder.unbindSafely(context, ((ServiceConnection)this.connectionMap.get(connection)));
            }
            finally {
                this.connectionMap.remove(connection);
            }

            return;
        }

        ServiceBinder.unbindSafely(context, connection);
    }

    public final boolean bindWithDuplicateCheck(Context context, String callerName, Intent intent, ServiceConnection connection, int flags, boolean enabled, @Nullable Executor executor) {
        ComponentName component = intent.getComponent();
        if(component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            // A NameNotFoundException from the lookup is swallowed, so an unknown package is not
            // refused here and binding goes on.
            try {
                // refuse to bind to a package that is in the stopped state
                if((tc2.a(context).b(packageName, 0).flags & 0x200000) != 0) {
                    return false;
                }
            }
            catch(PackageManager.NameNotFoundException ignored) {
            }
        }

        if(ServiceBinder.shouldTrack(connection)) {
            // A connection already in the map does not stop the bind; the call still reaches
            // bindServiceCompat.
            ServiceConnection existing = (ServiceConnection)this.connectionMap.putIfAbsent(connection, connection);
            if(existing != null && connection != existing) {
                String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, callerName, intent.getAction());
            }

            boolean bound;
            try {
                bound = ServiceBinder.bindServiceCompat(context, intent, connection, flags, executor);
            }
            catch(Throwable e) {
                // remove(key, value) drops the entry only while it still maps to this connection,
                // and the original exception is rethrown unchanged.
                this.connectionMap.remove(connection, connection);
                throw e;
            }

            if(!bound) {
                this.connectionMap.remove(connection, connection);
            }

            return bound;
        }

        return ServiceBinder.bindServiceCompat(context, intent, connection, flags, executor);
    }

    /**
     * Swallows IllegalArgumentException, IllegalStateException and NoSuchElementException, so
     * unbinding a connection that is not bound returns quietly instead of throwing.
     */
    public static void unbindSafely(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        }
        catch(IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }
    }

    public static boolean shouldTrack(ServiceConnection connection) {
        return !(connection instanceof qp2);
    }

    public final boolean bindWithExecutor(Context context, String callerName, Intent intent, ServiceConnection connection, int flags, @Nullable Executor executor) {
        return this.bindWithDuplicateCheck(context, callerName, intent, connection, flags, true, executor);
    }
}
