/*
 * Declares a context element with one method that takes a state of type S and one that returns an
 * S.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface DeviceCallback<S> extends CoroutineContextValue.Element {
   void provideOffset(@NotNull CoroutineContextValue context, S state);

   S recoverChildIndex(@NotNull CoroutineContextValue context);
}
