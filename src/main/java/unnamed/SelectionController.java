/*
 * Tracks which device states are relevant to a watched value and reports them to one listener.
 * updateMatches rebuilds the list of relevant state ids, registering this observer with the
 * ValueTracker while the list is non-empty and unregistering it when empty. onValueChanged stores
 * each new value from the tracker and reports again. Subclasses decide relevance and what counts
 * as a matching value. Reports also go out when the listener changes, and never while the list is
 * empty or no listener is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionController<T> implements ValueObserver<T>{
    public final List<String> matches = new ArrayList<>();
    public ValueTracker<T> controller;
    public ResultListener listener;
    public T value;


    public SelectionController(ValueTracker<T> controller) {
        this.controller = controller;
    }


    @Override
    public void onValueChanged(T value) {
        this.value = value;
        notifyListener(listener, value);
    }


    public abstract boolean matchesValue(T value);

    public abstract boolean isRelevant(DeviceState state);


    /**
     * True only when a value has arrived, it satisfies matchesValue, and the source id is among
     * the current matches.
     */
    public boolean hasMatch(String source) {
        return value != null
                && matchesValue(value)
                && matches.contains(source);
    }


    public void updateMatches(Iterable<DeviceState> changes) {
        matches.clear();
        for (DeviceState state : changes) {
            if (isRelevant(state)) {
                matches.add(state.id);
            }
        }
        if (matches.isEmpty()) {
            controller.unregister(this);
        } else {
            controller.register(this);
        }
        notifyListener(listener, value);
    }


    /**
     * Unregisters only when there were matches, matching updateMatches, which leaves this
     * registered only while the list is non-empty.
     */
    public void clearMatches() {
        if (!matches.isEmpty()) {
            matches.clear();
            controller.unregister(this);
        }
    }


    public void setListener(ResultListener listener) {
        // Setting the same listener again sends nothing; a new listener gets the current state at
        // once.
        if (this.listener != listener) {
            this.listener = listener;
            notifyListener(listener, value);
        }
    }


    public final void notifyListener(ResultListener listener, T value) {
        if (!matches.isEmpty() && listener != null) {
            if (value == null || matchesValue(value)) {
                listener.onUnmatched(matches);
            } else {
                listener.onMatched(matches);
            }
        }
    }



    public interface ResultListener {
        void onMatched(List<String> sources);

        void onUnmatched(List<String> sources);
    }
}
