/*
 * Bundles the typed, boolean and list getter interfaces without adding members.
 */
package unnamed;

public interface TypedSource<T> extends TypedGetter<T>, BooleanGetter, ListGetter {
}
