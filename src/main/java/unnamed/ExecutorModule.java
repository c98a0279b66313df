/*
 * Builds an executor that runs submitted tasks in order on one worker thread, wrapped in
 * LoggingExecutor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

public abstract class ExecutorModule {
  @Singleton public static Executor provideExecutor() {
    return new LoggingExecutor(Executors.newSingleThreadExecutor());
  }
}
