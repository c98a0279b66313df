package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that can also run callbacks, each on the executor given with it.
 */
public interface ExecutorFuture<V> extends Future<V> {

  /* Adds a listener to be executed on the supplied executor. */
  void addListener(Runnable listener, Executor executor);
}
