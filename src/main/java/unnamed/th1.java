/*
 * Set helpers: b returns a shared empty set, and c shrinks a set to that empty set or a singleton
 * based on its size.
 */
package unnamed;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class th1 extends SingletonSetsKt {
    @NotNull
    public static final <T> Set<T> b() {
        return EmptySets.INSTANCE;
    }

    @NotNull
    public static final <T> Set<T> c(@NotNull Set<? extends T> set) {
        lc0.e(set, "<this>");
        // For example, size 0 gives b(), size 1 gives a singleton of the one element, and size 5
        // returns the same set.
        int size = set.size();
        return size != 0 ? size != 1 ? (Set<T>) set : SingletonSetsKt.singleton(set.iterator().next()) : b();
    }
}
