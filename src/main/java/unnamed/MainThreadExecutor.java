/*
 * Runs each submitted Runnable on the Android main thread by posting it to a handler bound to the
 * main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    public final Handler mainHandler = new MainLooperHandler(Looper.getMainLooper());


    @Override
    public final void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
