package unnamed;

/**
 * Marker key type; equality and hashing are not supported and always throw.
 */
public final class OpaqueToken implements ValueKeys.ValueKey {

  @Override
  public final boolean equals(Object obj) {
    // "throw null" raises NullPointerException, so this cannot serve as a hash key.
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
