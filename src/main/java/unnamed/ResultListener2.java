/*
 * Receives an int code and, separately, a result that may be null.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface ResultListener2 {
    void onCode(int code);
    void onResult(@Nullable kotlinx.coroutines.internal.ThreadSafeHeap<?> result);

}
