/*
 * Supplies an Interactor by taking a SharedComponent from the wrapped provider on every get call
 * and passing it to InteractorModule.provideInteractor.
 */
package unnamed;

import javax.inject.Provider;

public final class ProvidesFactory implements TypedProvider<Interactor> {
    public final Provider<SharedComponent> delegate;

    public ProvidesFactory(Provider<SharedComponent> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Interactor get() {
        return provideInstance(delegate.get());
    }

    /**
     * If the module method returns null, ProvisionChecks.checkNotNull fails with the given
     * message.
     */
    public static Interactor provideInstance(SharedComponent sharedComponent) {
        return ProvisionChecks.checkNotNull(
                InteractorModule.provideInteractor(sharedComponent), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvidesFactory create(Provider<SharedComponent> delegate) {
        return new ProvidesFactory(delegate);
    }
}
