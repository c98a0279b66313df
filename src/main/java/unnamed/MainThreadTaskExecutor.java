/*
 * Supplies two executors: one that runs tasks on the Android main thread by posting them to a
 * main-looper Handler, and a SerialExecutor built around a caller-supplied background executor.
 * Both are created once per instance and exposed through the ConnectionSettings methods.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadTaskExecutor implements ConnectionSettings {

    /**
     * Bound to the main Looper, so posted tasks run on the main thread whichever thread posts
     * them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable r) {
            // Delegates to postToMainThread, so execute returns at once and the task runs later on
            // the main thread.
            postToMainThread(r);
        }
    };

    public final SerialExecutor serialExecutor;

    public MainThreadTaskExecutor(Executor backgroundExecutor) {
        serialExecutor = new SerialExecutor(backgroundExecutor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public void executeOnSerialExecutor(Runnable command) {
        serialExecutor.execute(command);
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return serialExecutor;
    }

    public void postToMainThread(Runnable command) {
        // The boolean returned by Handler.post is ignored, so a post that fails because the looper
        // is quitting goes unreported.
        mainHandler.post(command);
    }
}
