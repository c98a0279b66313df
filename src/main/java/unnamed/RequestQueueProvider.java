package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue. */
public final class RequestQueueProvider {
    public static RequestQueue queue;

    /** The queue is made on the first call, on the application context, and kept for the process. */
    public static synchronized RequestQueue getInstance(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
