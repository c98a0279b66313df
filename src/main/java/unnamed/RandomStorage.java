/*
 * Gives each thread its own java.util.Random, created on that thread's first get.
 */
package unnamed;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public final class RandomStorage extends ThreadLocal<Random> {
    @Override
    public @NotNull Random initialValue() {
        return new Random();
    }
}
