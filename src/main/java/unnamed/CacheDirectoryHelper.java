/*
 * Decides whether a cache directory path is usable and wraps the processing of that directory in a
 * deferred task. Callers check the path with isCacheDirValid first; createCacheProcessingTask then
 * builds the File at once but runs the FileProcessor only when the returned task is invoked.
 */
package unnamed;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CacheDirectoryHelper {
    /**
     * A path counts as valid only when it is non-null and non-empty; otherwise this logs at INFO
     * level and returns false.
     */
    public static boolean isCacheDirValid(ProcessingOptions options, @Nullable String cachedDirPath, @NotNull Logger3 logger) {
        if (cachedDirPath != null && !cachedDirPath.isEmpty()) {
            return true;
        }
        logger.logMessage(LogLevel.INFO, "No cached dir path is defined in options.");
        return false;
    }

    @NotNull
    public static ProcessingTask createCacheProcessingTask(ProcessingOptions options, @NotNull FileProcessor fileProcessor, @NotNull String cachedDirPath, @NotNull Logger3 logger) {
        // The File is built once and captured by the task, so the path is fixed when the task is
        // created.
        File file = new File(cachedDirPath);
        return () -> {
            LogLevel level = LogLevel.DEBUG;
            logger.logMessage(level, "Started processing cached files from %s", cachedDirPath);
            // If process throws, the "Finished" log line is skipped and the exception leaves the
            // task.
            fileProcessor.process(file);
            logger.logMessage(level, "Finished processing cached files from %s", cachedDirPath);
        };
    }
}
