/*
 * Keeps pending topic operations in a queue persisted in a private SharedPreferences file and
 * hands out one shared store through getInstance. The store is held only weakly, so once no caller
 * keeps it, the next getInstance builds a new one and reloads the queue. nextOperation only peeks,
 * so an operation stays queued until removeOperation is called with it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * Keeps a persistent queue of pending topic operations.
 */
public final class TopicOperationStore {

  /**
   * Weak, so the store can be collected; getInstance treats a cleared reference like no instance.
   */
  public static WeakReference<TopicOperationStore> instance;

  public final Executor executor;

  /**
   * The queue that keeps track of pending topic operations.
   */
  public PersistentQueue queue;

  public final SharedPreferences preferences;

  public TopicOperationStore(SharedPreferences preferences, Executor executor) {
    this.executor = executor;
    this.preferences = preferences;
  }

  /**
   * Get an instance of the store. Initialize it before returning it.
   */
  public static synchronized TopicOperationStore getInstance(final Context context,
      Executor executor) {
    TopicOperationStore operationStore = null;
    WeakReference<TopicOperationStore> reference = instance;
    if (reference != null) {
      operationStore = reference.get();
    }
    // The queue is initialized before the store is published, so no caller of getInstance sees a
    // store whose queue is null.
    if (operationStore == null) {
      SharedPreferences preferences =
          context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
      operationStore = new TopicOperationStore(preferences, executor);
      operationStore.initQueue();
      instance = new WeakReference<>(operationStore);
    }

    return operationStore;
  }

  public synchronized TopicOperation nextOperation() {
    return TopicOperation.parse(queue.peek());
  }

  /**
   * Initializes the operations queue.
   */
  public final synchronized void initQueue() {
    queue = PersistentQueue.create(preferences, "topic_operation_queue", ",", executor);
  }

  /**
   * Matches by serialized text, so it removes the queued entry equal to operation.serialize() and
   * returns the queue's result.
   */
  public synchronized boolean removeOperation(TopicOperation operation) {
    return queue.remove(operation.serialize());
  }
}
