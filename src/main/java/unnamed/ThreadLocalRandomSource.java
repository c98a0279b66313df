/*
 * Supplies the calling thread's Random from a RandomStorage, so each thread gets its own instance,
 * created on first use.
 */
package unnamed;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public final class ThreadLocalRandomSource extends RandomSourceBase {
    @NotNull
    public final RandomStorage storage = new RandomStorage();

    @Override
    public @NotNull Random currentRandom() {
        Object obj = storage.get();
        // Throws if the stored value is null, so callers never receive null.
        Intrinsics.checkNotNullExpressionValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
