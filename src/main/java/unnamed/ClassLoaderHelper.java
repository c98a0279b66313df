/*
 * Loads a class by name with Class.forName and turns every failure into a null result, logging it
 * through the optional logger. The two availability checks reduce that result to a boolean, the
 * second first taking the logger from the logging options when they are given.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClassLoaderHelper {

    @Nullable
    public final Class<?> loadClass(final @NotNull String className, final @Nullable Logger3 logger) {
        try {
            // Class.forName also initializes the class, so a failing static initializer surfaces
            // as an Error and lands in the Throwable branch.
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            if (logger != null) {
                // A missing class is logged at DEBUG, while link and initialization failures are
                // logged at ERROR.
                logger.logError(LogLevel.DEBUG, "Class not available:" + className, e);
            }
        } catch (final UnsatisfiedLinkError e) {
            if (logger != null) {
                logger.logError(LogLevel.ERROR, "Failed to load (UnsatisfiedLinkError) " + className, e);
            }
        } catch (final Throwable e) {
            if (logger != null) {
                logger.logError(LogLevel.ERROR, "Failed to initialize " + className, e);
            }
        }

        return null;
    }

    public final boolean isClassAvailable(final @NotNull String className, final @Nullable Logger3 logger) {
        return loadClass(className, logger) != null;
    }

    public final boolean isClassAvailableFor(
            final @NotNull String className, final @Nullable LoggingOptions options) {
        return isClassAvailable(className, options != null ? options.getLogger() : null);
    }
}
