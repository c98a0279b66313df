/*
 * An abstract, closeable context element whose Key lets a lookup made under the base
 * ContextElement key narrow the result to this type through DispatcherCast.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableDispatcher extends ContextElement implements Closeable {
  public static final Key Key = new Key(null);
  
  public static final class Key extends AbstractKey<ContextElement, CloseableDispatcher> {
    public Key(DefaultConstructorMarker marker) {
      this();
    }
    
    public Key() {
      super(ContextElement.Key, DispatcherCast.INSTANCE);
    }
  }
}
