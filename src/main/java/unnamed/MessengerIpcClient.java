/*
 * Sends requests through one shared client per process and returns a task for each request's
 * outcome. getInstance creates the client on first use, with a one-thread scheduled executor, and
 * returns that same client afterwards. Each send takes a fresh sequence number and wraps the
 * bundle in a request object. It then passes the request to sendRequest, which adds it to the
 * current ro2 queue under the instance lock.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.concurrent.GuardedBy;

public final class MessengerIpcClient {
    
    public final ScheduledExecutorService scheduledExecutor;
    
    public final Context context;
    @GuardedBy("this")
    public ro2 queue = new ro2(this, null);
    @GuardedBy("this")
    public int sequenceNumber = 1;
    @GuardedBy("MessengerIpcClient.class")
    public static MessengerIpcClient instance;

    public MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutor) {
        this.scheduledExecutor = scheduledExecutor;
        // Stores the application context, since the instance lives in a static field and outlasts
        // the caller's context.
        this.context = context.getApplicationContext();
    }

    /**
     * Gets an instance of this class that uses the given context.
     */
    public static synchronized MessengerIpcClient getInstance(Context context) {
        // Only the first caller's context is used; later calls get the existing instance whatever
        // they pass.
        if (instance == null) {
            vm2.a();
            instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new wo0("MessengerIpcClient"))));
        }

        return instance;
    }

    public final synchronized <T> lz1<T> sendRequest(fp2<T> iRequest) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            String str = String.valueOf(iRequest);
            int str_length = str.length();
            new StringBuilder(str_length + 9).append("Queueing ").append(str);
        }

        // If the current queue refuses the request, a new ro2 replaces it and receives the
        // request.
        if (!this.queue.g(iRequest)) {
            this.queue = new ro2(this, null);
            this.queue.g(iRequest);
        }

        return iRequest.b.a();
    }

    public static Context getContext(MessengerIpcClient client) {
        return client.context;
    }

    public static ScheduledExecutorService getScheduledExecutor(MessengerIpcClient client) {
        return client.scheduledExecutor;
    }

    public final lz1<Void> sendWithoutReply(int integer, Bundle bundle) {
        int some_sequence_no = this.nextSequenceNumber();
        return this.sendRequest(new ap2(some_sequence_no, 2, bundle));
    }

    public final lz1<Bundle> sendWithReply(int integer, Bundle bundle) {
        int some_sequence_no = this.nextSequenceNumber();
        return this.sendRequest(new pp2(some_sequence_no, 1, bundle));
    }

    /**
     * Numbers start at 1 and rise by one per call under the lock, so concurrent senders get
     * distinct numbers.
     */
    public final synchronized int nextSequenceNumber() {
        return this.sequenceNumber++;
    }
}
