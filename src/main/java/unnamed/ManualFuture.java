/*
 * Future that is completed by hand: create builds an empty instance, and the three setters
 * delegate unchanged to FutureBase and return its result.
 */
package unnamed;

public final class ManualFuture<V> extends FutureBase<V> {

    public static <V> ManualFuture<V> create() {
        return new ManualFuture<>();
    }

    @Override
    public boolean setValue(V value) {
        return super.setValue(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return super.setException(error);
    }

    @Override
    public boolean setFuture(ExecutorFuture<? extends V> future) {
        return super.setFuture(future);
    }
}
