/*
 * An immutable, serializable pair of two values with value-based equality.
 */
package unnamed;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    /**
     * Return the same fields as getFirst and getSecond.
     */
    public final A getFirstValue() {
        return this.first;
    }

    public final B getSecondValue() {
        return this.second;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Uses the raw type, so pairs with equal components match regardless of type parameters;
        // components are compared through Intrinsics.areEqual.
        if (!(other instanceof Pair2)) {
            return false;
        }
        Pair2 pair = (Pair2) other;
        return Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second);
    }

    @Override
    public int hashCode() {
        A firstValue = this.first;
        // Null components count as 0; hashes 2 and 3 give 2*31 + 3 = 65.
        int hash = (firstValue != null ? firstValue.hashCode() : 0) * 31;
        B secondValue = this.second;
        return hash + (secondValue != null ? secondValue.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // For example, first 1 and second "x" give "(1, x)".
        return "(" + this.first + ", " + this.second + ")";
    }
}
