/*
 * Callback interface for data items, an error and completion.
 */
package unnamed;

public interface Subscriber<T> {
    void onComplete();
    void onError(Throwable throwable);
    void onNext(T data);
}
