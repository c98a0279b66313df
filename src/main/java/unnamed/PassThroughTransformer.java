package unnamed;

/**
 * Hooks that return their arguments unchanged by default; subclasses may
 * override them to replace the passed value.
 */
public abstract class PassThroughTransformer {

    /**
     * Passes through an error.
     *
     * @param error The error to process.
     * @param <T>   The generic type.
     * @return The error.
     */
    public <T> Throwable passThroughThrowable(Throwable error) {
        // An override's return value is used in place of the argument, so returning another
        // instance or null changes what the caller receives.
        return error;
    }

    /**
     * Passes through an action provider.
     *
     * @param hp  The action provider to process.
     * @param <T> The generic type.
     * @return The action provider.
     */
    public <T> ActionProvider passThroughHp(ActionProvider hp) {
        return hp;
    }

    /**
     * Passes through a callback.
     *
     * @param o        The observable.
     * @param callback The consumer.
     * @param <T>      The generic type.
     * @return The consumer.
     */
    public <T> ObservableSource.Consumer<T> passThroughCallback(ObservableSource<? extends T> o,
                                                                ObservableSource.Consumer<T> callback) {
        // The default ignores the observable; overrides also get it so they can pick a replacement
        // callback per source.
        return callback;
    }
}
