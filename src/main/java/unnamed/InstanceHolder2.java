/*
 * Holds one static, nullable ThreadCallbacks that any code may set.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class InstanceHolder2 {

    @Nullable
    public static ThreadCallbacks instance;

    @Nullable
    public static final ThreadCallbacks getInstance() {
        return instance;
    }
}
