package unnamed;

/** Holder of the ValueKey type that OpaqueToken is. */
public interface ValueKeys {
    /** A key; it names no members. */
    interface ValueKey {
    }
}
