package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A flag whose value can be set only once.
 */
@ApiStatus.Internal
public final class SetOnceFlag {
    public static final SetOnceFlag INSTANCE = new SetOnceFlag();

    /**
     * Reads and writes of the flag happen under lock only inside setOnce.
     */
    public boolean initialized = false;

    /**
     * Stays null until setOnce is first called.
     */
    public @Nullable Boolean value;

    public final @NotNull Object lock = new Object();

    /**
     * Initialize the flag with a value once.
     * If this is called for the second time, calls will be ignored and the first value will remain
     *
     * @param value the value to be set
     */
    public void setOnce(final boolean value) {
        synchronized (lock) {
            // Checked under the lock, so among concurrent first calls exactly one value is kept.
            if (!initialized) {
                this.value = value;
                this.initialized = true;
            }
        }
    }

    public static SetOnceFlag getInstance() {
        return INSTANCE;
    }
}
