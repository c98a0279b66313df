package unnamed;

/**
 * Fixed-capacity LIFO pool: acquire returns the most recently released instance, or null when the
 * pool is empty.
 */
public class ObjectPool<T> implements Cache<T> {
    public final Object[] objects;
    public int size;

    /**
     * Creates a new {@code ObjectPool} with the specific capacity.
     *
     * @param maxSize the maximum amount of elements that can be stored inside the pool.
     */
    public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.objects = new Object[maxSize];
    }

    @Override
    public boolean release(T instance) {
        // When the pool is full, release returns false and the instance is dropped. Nothing is
        // evicted.
        if (size < objects.length) {
            objects[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) objects[lastPooledIndex];
            // Clears the slot so the pool keeps no reference to an instance it has handed out.
            objects[lastPooledIndex] = null;
            size = lastPooledIndex;
            return instance;
        }
        return null;
    }

    @Override
    public void releaseAll(T[] instances, int size) {
        // size is clamped to the array length. Instances beyond the pool's free capacity are
        // dropped without notice.
        if (size > instances.length) {
            size = instances.length;
        }
        for (int i = 0; i < size; i++) {
            T instance = instances[i];
            if (this.size < objects.length) {
                objects[this.size] = instance;
                this.size = this.size + 1;
            }
        }
    }
}
