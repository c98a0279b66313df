/*
 * Serializable mutable box for one value; toString prints "null" when the box is empty.
 */
package unnamed;

import java.io.Serializable;

/**
 * Simple generic value holder.
 */
public final class ValueHolder<T> implements Serializable {
    public T value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
