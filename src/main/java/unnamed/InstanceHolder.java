/*
 * Holds a static, replaceable ExecutorFactory that starts as a PoolExecutorFactory; volatile, so
 * other threads see a replacement.
 */
package unnamed;

public final class InstanceHolder {
    public static final ExecutorFactory DEFAULT_INSTANCE = new PoolExecutorFactory(null);

    public static volatile ExecutorFactory instance = DEFAULT_INSTANCE;

    public static ExecutorFactory getInstance() {
        return instance;
    }
}
