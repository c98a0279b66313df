package unnamed;

public interface CharSequenceMatcher {

  /**
   * Tests {@code text} at position {@code pos} over {@code len} characters.
   */
  boolean matches(CharSequence text, int pos, int len);
}
