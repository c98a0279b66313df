package unnamed;

import javax.inject.Provider;

/**
 * A {@link Provider} for objects of type {@code T}.
 *
 * @param <T> type of the object being provided
 */
public interface TypedProvider<T> extends Provider<T> {
}
