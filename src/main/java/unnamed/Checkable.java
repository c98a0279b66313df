/*
 * Declares a single query that reports whether an implementer is enabled.
 */
package unnamed;

public interface Checkable {
    boolean isEnabled();
}
