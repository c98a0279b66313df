/*
 * Looks up instances by class, singly or all, eagerly or through providers.
 */
package unnamed;

import java.util.Set;

public interface DependencyProvider {
   <T> T get(Class<T> type);

   <T> Set<T> getAll(Class<T> type);

   <T> Provider<T> getLazy(Class<T> type);

   <T> Provider<Set<T>> getLazyAll(Class<T> type);
}
