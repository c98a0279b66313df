/*
 * Internal contract for running work: submit queues a Runnable or Callable, schedule runs a
 * Runnable after a delay in milliseconds, and each returns a non-null Future.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface TaskExecutor {
    void setTimeout(long milliseconds);

    @NotNull
    Future<?> schedule(@NotNull Runnable runnable, long millis);

    @NotNull
    Future<?> submit(@NotNull Runnable runnable);

    @NotNull
    <T> Future<T> submit(@NotNull Callable<T> callable);
}
