/*
 * Abstract rr0 of R that is also an sr0 of T; c is a shared empty array.
 */
package unnamed;

public abstract class cp1<T, R> extends rr0<R> implements sr0<T> {
    public static final Object[] c = new Object[0];

    public cp1(rr0.b<R> consumer) {
        super(consumer);
    }
}
