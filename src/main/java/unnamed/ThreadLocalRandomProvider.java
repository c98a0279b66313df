/*
 * Returns the calling thread's `ThreadLocalRandom`, first handing it to `lc0.d` together with the
 * call's text.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;

public final class ThreadLocalRandomProvider extends RandomSourceBase {
    @Override
    @NotNull
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        lc0.d(current, "ThreadLocalRandom.current()");
        return current;
    }
}
