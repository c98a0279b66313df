package unnamed;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for reading from configured properties.
 */
public interface PropertySource {


  /**
   * Returns a Map for key prefix.
   *
   * @param key  the prefix
   * @return a Map
   */
  public @NotNull Map<String,String> getMap(@NotNull String key);


  /**
   * Returns a property as kotlin.Boolean.
   *
   * @param key  the property key
   * @return a kotlin.Boolean
   */
  public @Nullable Boolean getBoolean(@NotNull String key);


  /**
   * Returns a property as kotlin.Long.
   *
   * @param key  the property key
   * @return a kotlin.Long
   */
  public @Nullable Long getLong(@NotNull String key);


  /**
   * Returns a property as kotlin.Double.
   *
   * @param key  the property key
   * @return a kotlin.Double
   */
  public @Nullable Double getDouble(@NotNull String key);


  /**
   * Returns a property as kotlin.String.
   *
   * @param key  the property key
   * @param default_  the default value
   * @return a kotlin.String
   */
  public @NotNull String getString(@NotNull String key, @NotNull String default_);


  /**
   * Returns a property as List.
   *
   * @param key  the property key
   * @return a List
   */
  public @NotNull List<String> getList(@NotNull String key);


  /**
   * Returns a property.
   *
   * @param key  the property key
   * @return the property value, or null
   */
  public @Nullable String getProperty(@NotNull String key);

}
