/*
 * Pairs a deferred API handle with a Boolean completion source, both public fields also exposed
 * through getters.
 */
package unnamed;

public final class ResultHolder {
    public ApiHandle<?> deferred;
    public CompletionSource<Boolean> flag;

    public final ApiHandle<?> getDeferred() {
        return this.deferred;
    }

    public final CompletionSource<Boolean> getFlag() {
        return this.flag;
    }
}
