/*
 * Creates fixed-size thread pools with an unbounded queue; idle threads, core ones included, end
 * after 60 seconds. The returned service hides the executor's configuration setters, and a
 * single-thread service is simply a pool of size one.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PoolExecutorFactory  implements ExecutorFactory {

    @Override
    public final ExecutorService newPool(int poolSize, ThreadFactory threadFactory, int priority) {
        // Core and maximum sizes are equal, so with the unbounded queue the pool never grows past
        // poolSize and extra tasks wait in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }

    @Override
    public final ExecutorService newSingleThread(ThreadFactory threadFactory, int priority) {
        return this.newPool(1, threadFactory, 1);
    }

    public PoolExecutorFactory(ExecutorFactoryOwner ignored) {

    }
}
