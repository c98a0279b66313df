package unnamed;

/** The completion source ResultHolder keeps; it names no members. */
public interface CompletionSource<T> {
}
