/*
 * Serializes work on another executor by wrapping each command in a Task that asks its owner to
 * schedule the next queued task when it finishes. All queue access and every change to current
 * happen under one lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs submitted tasks one at a time on the delegate executor. */
public class SerialExecutor implements Executor {
    public final Executor delegate;

    public final ArrayDeque<Task> tasks;

    /**
     * This is the task last handed to the delegate, or null once the queue ran empty; execute uses
     * null to decide whether to start dispatch.
     */
    public volatile Runnable current;

    public final Object lock;

    public static class Task implements Runnable {
        public final SerialExecutor owner;
        public final Runnable work;

        public Task(SerialExecutor owner, Runnable work) {
            this.owner = owner;
            this.work = work;
        }

        @Override
        public void run() {
            try {
                this.work.run();
            } finally {
                // In finally so that a task that throws still passes control on; without it the
                // queue would stall.
                this.owner.scheduleNext();
            }
        }
    }

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    public boolean hasPending() {
        synchronized(this.lock) {
            return !this.tasks.isEmpty();
        }
    }

    public void scheduleNext() {
        synchronized(this.lock) {
            // poll returns null on an empty queue, which also resets current so the next execute
            // restarts the chain.
            if ((this.current = this.tasks.poll()) != null) {
                this.delegate.execute(this.current);
            }

        }
    }

    @Override
    public void execute(Runnable command) {
        synchronized(this.lock) {
            this.tasks.add(new Task(this, command));
            // If a task is in flight, its finally step picks this one up, so nothing is dispatched
            // here.
            if (this.current == null) {
                this.scheduleNext();
            }

        }
    }
}
