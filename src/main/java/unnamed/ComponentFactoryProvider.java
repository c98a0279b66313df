/*
 * Provider that builds a new DataComponent on each get call, pulling a Context and a
 * ComponentFactory2 from the two injected providers. create only wraps the providers, and
 * newInstance does the construction, casting its second argument to ComponentFactory2, so passing
 * any other type throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ComponentFactoryProvider implements TypedProvider<DataComponent> {

    public final Provider<Context> contextProvider;
    public final Provider<ComponentFactory2> factoryProvider;

    public ComponentFactoryProvider(Provider<Context> contextProvider, Provider<ComponentFactory2> factoryProvider){
        this.contextProvider = contextProvider;
        this.factoryProvider = factoryProvider;
    }

    public static ComponentFactoryProvider create(Provider<Context> contextProvider, Provider<ComponentFactory2> factoryProvider){
        return new ComponentFactoryProvider(contextProvider, factoryProvider);
    }

    public static DataComponent newInstance(Context context, Object componentFactory2){
        return new DataComponent(context, (ComponentFactory2) componentFactory2);
    }

    @Override
    public DataComponent get() {
        return newInstance(contextProvider.get(), factoryProvider.get());
    }

}
