/*
 * Presents a list of property sources as one. Lookups by key ask the sources in list order and
 * stop at the first non-null value. Prefix maps are merged from every source. The typed getters
 * pass this composite to PropertySourceDefaults.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Property source that combines several property sources.
 */
public final class CompositePropertySource implements PropertySource {

    @NotNull
    public final List<PropertySource> sources;

    public CompositePropertySource(@NotNull List<PropertySource> sources) {
        this.sources = sources;
    }

    @NotNull
    @Override
    public Map<String,String> getMap(@NotNull String prefix) {
        // ConcurrentHashMap rejects null keys and values, so a source map containing either makes
        // putAll throw NullPointerException.
        final Map<String, String> m = new ConcurrentHashMap<>();

        // Sources are merged in list order, so on a duplicate key the later source's value wins.
        // This is the opposite of getProperty's precedence.
        sources.forEach(source -> m.putAll(source.getMap(prefix)));

        return m;
    }

    // The first source that has a value for the key wins.
    @Nullable
    @Override
    public String getProperty(@NotNull String key) {
        for (PropertySource p: sources) {
            final String v = p.getProperty(key);
            if (v != null) {
                return v;
            }
        }
        // Also reached when the list is empty.
        return null;
    }

    @Override
    public Boolean getBoolean(String key) {
        return PropertySourceDefaults.getBoolean(this, key);
    }

    @Override
    public Long getLong(String key) {
        return PropertySourceDefaults.getLong(this, key);
    }

    @Override
    public Double getDouble(String key) {
        return PropertySourceDefaults.getDouble(this, key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return PropertySourceDefaults.getString(this, key, defaultValue);
    }

    @Override
    public List getList(String key) {
        return PropertySourceDefaults.getList(this, key);
    }
}
