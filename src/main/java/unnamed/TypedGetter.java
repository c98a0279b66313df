package unnamed;

/** A source of typed values (TypedSource); it names no members. */
public interface TypedGetter<T> {
}
