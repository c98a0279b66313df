/*
 * Builds the main dispatcher from a MainDispatcherFactory and turns any failure of that factory
 * into a MissingMainDispatcher carrying the error and the factory's hint.
 * FAST_SERVICE_LOADER_ENABLED is set true in the static block, so createDispatcherError returns
 * that placeholder instead of throwing.
 */
package unnamed;

import java.util.List;

import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.jetbrains.annotations.NotNull;

public final class MainDispatcherLoader {
    public static final boolean FAST_SERVICE_LOADER_ENABLED;

    static {
        FAST_SERVICE_LOADER_ENABLED = true;
    }

    public static final MissingMainDispatcher createDispatcherError(Throwable th, String str) {
        try {
            if (FAST_SERVICE_LOADER_ENABLED) {
                return new MissingMainDispatcher(th, str);
            }
            if (th != null) {
                throw th;
            }
            missingMainDispatcher();
            throw new MissingDispatcherException();
        } catch (Throwable undeclared) {
            // rethrow never returns normally; the throw on its result only gives this branch a
            // terminating statement.
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public static final MainDispatcher tryCreateDispatcher(@NotNull MainDispatcherFactory mainDispatcherFactory, @NotNull List<? extends MainDispatcherFactory> list) {
        try {
            return mainDispatcherFactory.createDispatcher(list);
        } catch (Throwable th2) {
            // Checked and unchecked failures alike end here, so the caller gets a dispatcher
            // object rather than an exception.
            MainDispatcher createDispatcher = createDispatcherError(th2, mainDispatcherFactory.hintOnError());
            return createDispatcher;
        }
    }

    /**
     * The mask i drops th when its value-1 bit is set and str when its value-2 bit is set; i = 3
     * delegates with (null, null), and obj is not read.
     */
    public static MissingMainDispatcher createDispatcherError$default(Throwable th, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            th = null;
        }
        if ((i & 2) != 0) {
            str = null;
        }
        return createDispatcherError(th, str);
    }

    @NotNull
    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
