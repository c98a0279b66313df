/*
 * Injected holder of a context and two SharedComponent instances; createComponent passes all
 * three, plus the caller's name, to ServiceConfig.create, so each call yields a ServiceConfig for
 * that name.
 */
package unnamed;

import android.content.Context;

import javax.inject.Inject;

public class ComponentFactory2 {


    public final Context context;
    public final SharedComponent primaryStore;
    public final SharedComponent secondaryStore;

    @Inject
    public ComponentFactory2(Context context, SharedComponent primaryStore, SharedComponent secondaryStore) {
        this.context = context;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }

    public ServiceConfig createComponent(String name){
        return ServiceConfig.create(context, primaryStore, secondaryStore, name);
    }

}
