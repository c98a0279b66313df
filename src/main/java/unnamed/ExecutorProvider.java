/*
 * Supplies an Executor from `ExecutorModule`, first passing it to `sw0.c` along with a message
 * about null returns. The nested `Holder` keeps one shared provider instance. Each `get` call asks
 * the module again.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements TypedProvider<Executor> {

    public static ExecutorProvider getInstance() {
        return Holder.getInstance();
    }

    public static Executor provideExecutor() {
        return sw0.c(ExecutorModule.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Executor get() {
        return provideExecutor();
    }

    public static final class Holder {
        public static final ExecutorProvider INSTANCE = new ExecutorProvider();

        public static ExecutorProvider getInstance() {
            return INSTANCE;
        }
    }
}
