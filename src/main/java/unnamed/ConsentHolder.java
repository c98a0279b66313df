/*
 * Keeps one process-wide Boolean flag in a shared static instance that callers reach through
 * getInstance.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class ConsentHolder {
    @NotNull
    public static ConsentHolder instance = new ConsentHolder();
    /**
     * Null until setValue is first called; after that it is always TRUE or FALSE, since setValue
     * takes a primitive.
     */
    @Nullable
    public Boolean value = null;

    public synchronized void setValue(boolean value) {
        this.value = value;
    }

    @NotNull
    public static ConsentHolder getInstance() {
        return instance;
    }

    @Nullable
    public Boolean getValue() {
        return this.value;
    }
}
