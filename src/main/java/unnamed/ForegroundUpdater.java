/*
 * Implements setForegroundAsync by posting a task to taskExecutor and returning a ManualFuture at
 * once. The task reads the work's stored state through workSpecDao, registers the foreground info
 * with processor, and then starts a service with the returned Intent. Any throwable inside the
 * task, including the state check's IllegalStateException, is set on the future rather than thrown
 * to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

/**
 * An implementation of {@link ForegroundSetter} that updates foreground/notification status.
 */
public class ForegroundUpdater implements ForegroundSetter {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("WMFgUpdater");

    /**
     * The type is ConnectionSettings, but it is used only through execute(Runnable).
     */
    public final ConnectionSettings taskExecutor;
    public final WorkSpecDao workSpecDao;
    public final ForegroundProcessor processor;

    public ForegroundUpdater(
            WorkDatabase workDatabase,
            ForegroundProcessor fgProcessor,
            ConnectionSettings taskExecutor) {
        this.processor = fgProcessor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.L();
    }

    @Override
    public ExecutorFuture<Void> setForegroundAsync(
            final Context context,
            final UUID id,
            final ForegroundInfo foregroundInfo) {
        final ManualFuture<Void> future = ManualFuture.create();

        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the future was cancelled before the task ran, the foreground steps are
                    // skipped, but setValue(null) is still reached.
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        WorkInfo.State state = workSpecDao.getState(workSpecId);
                        // A null state means no record is stored for this id.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException(
                                    "Calls to setForegroundAsync() must complete before a "
                                            + "ListenableWorker"
                                            + " signals completion of work by returning an "
                                            + "instance of "
                                            + "Result.");
                        }
                        // processor is updated before the service is started.
                        processor.startForeground(workSpecId, foregroundInfo);
                        // Start in foreground.
                        Intent intent = androidx.work.impl.foreground.a.b(context, workSpecId,
                                foregroundInfo);
                        context.startService(intent);
                    }
                    future.setValue(null);
                } catch (Throwable throwable) {
                    future.setException(throwable);
                }
            }
        });
        return future;
    }
}
