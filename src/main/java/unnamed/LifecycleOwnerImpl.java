/*
 * Creates its LifecycleRegistry lazily, on the first getLifecycle or ensureRegistry call.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleOwnerImpl implements LifecycleOwner {
    public LifecycleRegistry lifecycleRegistry = null;

    public void ensureRegistry() {
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this);
        }

    }

    @Override
    public Lifecycle getLifecycle() {
        this.ensureRegistry();
        return this.lifecycleRegistry;
    }

    /**
     * Precondition: the registry must already exist, or this throws NullPointerException; callers
     * can check hasRegistry or call getLifecycle first.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        this.lifecycleRegistry.handleLifecycleEvent(event);
    }

    public boolean hasRegistry() {
        return this.lifecycleRegistry != null;
    }
}
