/*
 * Callback that hands its implementer a non-null GridDataSource.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface ResultListener4 {
    void onResult(@NotNull GridDataSource dataSource);
}
