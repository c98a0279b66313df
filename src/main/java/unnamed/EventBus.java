package unnamed;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Events posted before dispatchQueuedEvents runs are held in the queue. After that, post hands
 * each event straight to its subscribers' executors.
 */
public class EventBus implements EventSubscriber , EventPublisher {

    /**
     * Listeners per event type, each mapped to the executor it is called on.
     */
    public final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> listenersByType = new HashMap<>();
    public final Executor executor;

    /** Holds posted events until they are dispatched; null afterwards. */
    public Queue<Event<?>> eventQueue = new ArrayDeque<>();

    public EventBus(Executor executor) {
        this.executor = executor;
    }

    /**
     * Runs only once in effect. The first call takes and nulls the queue, and later calls find
     * null and do nothing. Because the queue is already null, the replayed posts go straight to
     * subscribers instead of being queued again.
     */
    public void dispatchQueuedEvents() {
        // Take the queue under the lock and clear it, then post its events outside the lock.
        Queue<Event<?>> copiedQueue;
        synchronized (this) {
            if (eventQueue != null) {
                copiedQueue = eventQueue;
                eventQueue = null;
            } else {
                copiedQueue = null;
            }
        }

        if (copiedQueue != null) {
            for (Event<?> event : copiedQueue) {
                post(event);
            }
        }
    }

    public final synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(
        Event<?> event) {
        // Lookup uses the event's exact type, so subscribers registered for a supertype are not
        // matched. An unknown type gives an empty set.
        ConcurrentHashMap<EventHandler<Object>, Executor> subscribers =
            listenersByType.get(event.getType());

        // Returns the live entry set of a ConcurrentHashMap, so iterating it is weakly consistent
        // with concurrent additions.
        return (subscribers == null)
            ? Collections.<Map.Entry<EventHandler<Object>, Executor>>emptySet()
            : subscribers.entrySet();
    }

    public void post(final Event<?> event) {
        NullChecks.checkNotNull(event);

        // While the queue still exists, events are held back until it is dispatched.
        synchronized (this) {
            if (eventQueue != null) {
                eventQueue.add(event);
                return;
            }
        }

        // Each subscriber runs on the executor it registered with, not on the bus's own executor.
        for (final Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
            entry.getValue().execute(new Runnable() {
                @Override
                public void run() {
                    dispatchEntry(entry, event);
                }
            });
        }
    }

    public synchronized <T> void addSubscriber(
        Class<T> eventType, Executor executor, EventHandler<? super T> listener) {
        NullChecks.checkNotNull(eventType);
        NullChecks.checkNotNull(listener);
        NullChecks.checkNotNull(executor);

        if (!listenersByType.containsKey(eventType)) {
            listenersByType.put(eventType, new ConcurrentHashMap<EventHandler<Object>, Executor>());
        }

        // Keyed by listener, so registering the same listener again for a type replaces its
        // executor and does not add a second entry.
        listenersByType.get(eventType).put((EventHandler<Object>) listener, executor);
    }

    public static void dispatchEntry(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
        entry.getKey().handle(event);
    }

    @Override
    public <T> void register(Class<T> type, EventHandler<? super T> listener) {
        addSubscriber(type, executor, listener);
    }
}
