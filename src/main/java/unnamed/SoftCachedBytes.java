package unnamed;

import java.lang.ref.WeakReference;

/**
 * A ByteArrayHolder which keeps the computed bytes behind a weak reference.
 */
public abstract class SoftCachedBytes extends ByteArrayHolder {

    /** A shared, empty reference. A new instance is not allocated for every SoftCachedBytes. */
    public static final WeakReference EMPTY_REF = new WeakReference(null);

    /**
     * Starts at the shared empty reference, so the first getBytes call always computes.
     */
    public WeakReference cachedBytes = EMPTY_REF;

    /**
     * Synchronized so concurrent callers share one computed array. Once the weak reference is
     * cleared, the next call computes and caches a new array.
     */
    @Override public final byte[] getBytes() {
        synchronized (this) {
            byte[] out = (byte[]) this.cachedBytes.get();
            if (out == null) {
                out = computeBytes();
                this.cachedBytes = new WeakReference(out);
            }
            return out;
        }
    }

    /**
     * Returns the bytes to cache. Called again whenever the cached array has been collected.
     */
    public abstract byte[] computeBytes();

    public SoftCachedBytes(byte[] defaultBytes) {
        super(defaultBytes);
    }
}
