/*
 * Static factory returning a new DefaultDataProvider built from the context, the storage location
 * and the JSON converter.
 */
package unnamed;

import android.content.Context;

public abstract class ProviderFactory {
    public static DataProvider createProvider(Context context, StorageLocation location, JsonConverter gson, SharedComponent timeSource) {
        return new DefaultDataProvider(context, location, gson);
    }
}
