/*
 * Argument checks that return their input: negative ints raise IllegalArgumentException and nulls
 * raise NullPointerException, optionally carrying String.valueOf of a message object.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions3 {
    public static int requireNonNegative(final int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }
    
    public static <T> T requireNonNull(final T obj) {
        return Objects.requireNonNull(obj);
    }
    
    public static <T> T requireNonNullWithMessage(final T obj, final Object messageObj) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(String.valueOf(messageObj));
    }
}
