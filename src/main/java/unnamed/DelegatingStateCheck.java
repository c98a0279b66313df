/*
 * Answers isEnabled by asking the wrapped ServiceCore on every call and keeps no state of its own.
 */
package unnamed;

public final class DelegatingStateCheck implements Checkable {

    public final ServiceCore delegate;

    public DelegatingStateCheck(ServiceCore delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean isEnabled() {
        return delegate.isEnabled();
    }
}
