/*
 * Returns Collections.singleton(t), an immutable one-element Set, after passing it with a label to
 * lc0.d.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SingletonSetsKt {
    @NotNull
    public static final <T> Set<T> singletonSet(T t) {
        Set<T> singleton = Collections.singleton(t);
        lc0.d(singleton, "singleton(element)");
        return singleton;
    }
}
