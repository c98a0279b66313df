/*
 * Holds a one-shot callback: refresh atomically swaps in the shared no-op EMPTY_ACTION and runs
 * the previous callback, so it runs at most once even across threads, and isEnabled reports true
 * once the marker is in place.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ActionSubscription implements ActionProvider {
    public final AtomicReference<Callback> action ;
    public static final Callback EMPTY_ACTION = new Callback() {
        @Override
        public void call() {
        }
    };

    @Override
    public final void refresh() {
        Callback prev = this.action.get();
        if (prev != EMPTY_ACTION) {
            // Of two racing callers only the one that gets the callback back from getAndSet calls
            // it; a null callback is swapped out but never called.
            prev = this.action.getAndSet(EMPTY_ACTION);
            if (prev != null && prev != EMPTY_ACTION) {
                prev.call();
            }
        }

    }

    public ActionSubscription(Callback callback) {
        this.action = new AtomicReference<>(callback);

    }

    public static ActionSubscription create(Callback callback) {

        return new ActionSubscription(callback);
    }

    @Override
    public boolean isEnabled() {
        return this.action.get() == EMPTY_ACTION;
    }
}
