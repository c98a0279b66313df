package unnamed;

import android.content.Context;

/** The DataProvider ProviderFactory makes: it keeps the context, location and converter it is given. */
public class DefaultDataProvider implements DataProvider {
    public final Context context;
    public final StorageLocation location;
    public final JsonConverter converter;

    public DefaultDataProvider(Context context, StorageLocation location, JsonConverter converter) {
        this.context = context;
        this.location = location;
        this.converter = converter;
    }
}
