package unnamed;

/** A source of list values (TypedSource); it names no members. */
public interface ListGetter {
}
