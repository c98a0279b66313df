/*
 * Reads an asset file named in the code and hands its stream to the inherited parseModules,
 * returning that result as the module map. A missing file is logged at INFO level and an I/O
 * failure at ERROR level; in both cases the caller gets an empty map rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class ExternalModulesLoader extends ModuleLoader {
    @NotNull
    public final Context context;

    @Override
    public Map<String, String> loadModules() {
        // Empty sorted map returned only on the two failure paths below.
        Map<String, String> modules = new TreeMap();
        try {
            final AssetManager assets = context.getAssets();
            InputStream stream = assets.open("sentry-external-modules.txt");
            return parseModules(stream);
        } catch (FileNotFoundException e) {
            // A missing asset is treated as a normal case, so it is logged as information, not as
            // an error.
            Logger2.log(SentryLevel.INFO, "%s file was not found.", "sentry-external-modules.txt");
        } catch (IOException e) {
            Logger2.logException(SentryLevel.ERROR, "Error extracting modules.", e);
        }
        return modules;
    }

    public ExternalModulesLoader(@NotNull Context context, @NotNull Logger3 logger) {
        super(logger);
        this.context = context;
    }
}
