/*
 * A single stateless one-argument function that CloseableDispatcher.Key uses to narrow a context
 * element.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DispatcherCast extends Lambda implements Function1<CoroutineContext.Element, CloseableDispatcher> {
  public static final DispatcherCast INSTANCE = new DispatcherCast();
  
  public DispatcherCast() {
    super(1);
  }
  
  @Override
  @Nullable
  public final CloseableDispatcher invoke(@NotNull CoroutineContext.Element it) {
    // Returns the element itself when it is a CloseableDispatcher and null otherwise, so a
    // mismatched element never raises a ClassCastException.
    return (CloseableDispatcher)(!(it instanceof CloseableDispatcher) ? null : it);
  }
}
