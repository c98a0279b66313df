/*
 * A coroutine context with no elements: every lookup finds nothing, folding returns the initial
 * value untouched, and removing a key returns the same object.
 */
package unnamed;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
  @NotNull
  public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();
  
  /**
   * Java deserialization calls this, so any deserialized copy is swapped for INSTANCE.
   */
  private Object readResolve() {
    return INSTANCE;
  }
  
  @Nullable
  public <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return null;
  }
  
  public <R> R fold(R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
    Intrinsics.checkNotNullParameter(operation, "operation");
    return initial;
  }
  
  @NotNull
  public CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return this;
  }
  
  /**
   * A constant hash, consistent with the identity equality inherited from Object.
   */
  public int hashCode() {
    return 0;
  }
  
  @NotNull
  public String toString() {
    return "EmptyCoroutineContext";
  }
}
