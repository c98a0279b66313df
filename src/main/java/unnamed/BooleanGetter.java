package unnamed;

/** A source of boolean values (TypedSource); it names no members. */
public interface BooleanGetter {
}
