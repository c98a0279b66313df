/*
 * Null-aware ordering helpers: compareNullable puts null before any non-null value, and
 * naturalOrder casts one shared comparator instance to the requested element type.
 */
package unnamed;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComparableUtilsKt {
    public static final <T extends Comparable<?>> int compareNullable(@Nullable T value, @Nullable T other) {
        // Reference equality short-circuits, so two nulls give 0; (null, 5) gives -1 and (5, null)
        // gives 1.
        if (value == other) {
            return 0;
        } else if (value == null) {
            return -1;
        } else if (other == null) {
            return 1;
        } else {
            // The raw type lets compareTo accept other despite the wildcard bound.
            Comparable comparable = value;
            return comparable.compareTo(other);
        }
    }

    @NotNull
    public static final <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
        return (Comparator<T>) (Comparator) NaturalOrderComparator.INSTANCE;
    }
}
