/*
 * Factory that builds a T from a base context and a logger.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface ContextFactory<T> {

	@NotNull
	T create(@NotNull Context2 base, @NotNull Logger2 logger);

}
