package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Factory interface for components.
 */
public interface ComponentFactory {
    /**
     * Creates a new {@link Component} instance.
     *
     * @param options The options.
     * @param config  The config.
     */
    @NotNull
    Component create(
            @NotNull final ComponentOptions options, @NotNull final ComponentConfig config);
}
