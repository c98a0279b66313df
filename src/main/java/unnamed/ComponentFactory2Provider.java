/*
 * Builds a new ComponentFactory2 on each get call from a Context and two Endpoint values, each
 * read from its own Provider at that moment. create wraps the three providers, and
 * newComponentFactory builds a factory straight from values that are already resolved.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ComponentFactory2Provider implements TypedProvider<ComponentFactory2> {
    public final Provider<Context> contextProvider;
    public final Provider<Endpoint> firstEndpointProvider;
    public final Provider<Endpoint> secondEndpointProvider;

    public ComponentFactory2Provider(Provider<Context> contextProvider, Provider<Endpoint> firstEndpointProvider, Provider<Endpoint> secondEndpointProvider) {
        this.contextProvider = contextProvider;
        this.firstEndpointProvider = firstEndpointProvider;
        this.secondEndpointProvider = secondEndpointProvider;
    }

    public static ComponentFactory2Provider create(Provider<Context> contextProvider, Provider<Endpoint> firstEndpointProvider, Provider<Endpoint> secondEndpointProvider) {
        return new ComponentFactory2Provider(contextProvider, firstEndpointProvider, secondEndpointProvider);
    }

    public static ComponentFactory2 newComponentFactory(Context context, Endpoint firstEndpoint, Endpoint secondEndpoint) {
        return new ComponentFactory2(context, firstEndpoint, secondEndpoint);
    }

    /**
     * The context, first endpoint and second endpoint providers are queried in that order on every
     * call, so nothing is cached between calls.
     */
    @Override
    public ComponentFactory2 get() {
        return newComponentFactory(this.contextProvider.get(), this.firstEndpointProvider.get(), this.secondEndpointProvider.get());
    }
}
