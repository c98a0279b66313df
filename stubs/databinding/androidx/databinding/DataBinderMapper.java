/*
 * Stand-in for AndroidX Data Binding's DataBinderMapper (androidx.databinding:databinding-runtime,
 * an AAR no reachable registry serves). Only the member the app calls: the mappers of the modules
 * a module depends on, which the generated mapper of the app merges. No layout here uses data
 * binding, so nothing binds views.
 */
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
