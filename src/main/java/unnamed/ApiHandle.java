package unnamed;

/** The deferred handle ResultHolder keeps; it names no members. */
public interface ApiHandle<T> {
}
