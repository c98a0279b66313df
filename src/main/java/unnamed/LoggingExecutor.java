/*
 * Wraps each submitted Runnable so an Exception thrown by it is passed to nj0.d under the tag
 * "Executor" instead of reaching the delegate executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public class LoggingExecutor implements Executor {
    public final Executor delegate;

    public LoggingExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(new LoggingRunnable(command));
    }

    public static class LoggingRunnable implements Runnable {
        public final Runnable delegate;

        public LoggingRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // Only Exception is caught; an Error from the task still propagates on the delegate's
            // thread.
            try {
                delegate.run();
            } catch (Exception e) {
                nj0.d("Executor", "Background execution failure.", e);
            }
        }
    }
}
