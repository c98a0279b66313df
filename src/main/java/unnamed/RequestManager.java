/*
 * Declares the operations of a manager that creates, looks up, submits, fetches and releases
 * Request2 objects, plus close(). Returned requests are annotated non-null, while listener,
 * context and cache-strategy arguments may be null.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestManager {

    @NotNull
    Request2 newRequest(@NotNull String text, @NotNull LogLevel lifecycle, @Nullable RequestListener lifecycleListener);

    void setMaxBytes(long maxBytes);

    /**
     * Annotated as internal with JetBrains ApiStatus, so callers outside the owning library are
     * not meant to use it.
     */
    @ApiStatus.Internal
    @NotNull
    Request2 createInternalRequest(@NotNull ImageSource source, @Nullable RequestContext context,
                                   @Nullable RequestListener lifecycle,
                                   @Nullable ProgressListener stateListener, @Nullable CacheStrategy cacheStrategy);

    void close();

    /**
     * The only method whose returned Request2 may be null.
     */
    @Nullable
    Request2 findRequest(@NotNull CacheKey cacheKey,
                         @Nullable ProgressListener callback);

    @NotNull
    Request2 fetch(@NotNull LoadRequest request, @Nullable RequestListener listener);

    void release(@NotNull RequestHandle handle, @Nullable ProgressListener callback);

    @NotNull
    Request2 submitRequest(@NotNull LoadRequest loadRequest, @Nullable RequestListener lifecycle, @Nullable ProgressListener progressListener);

}
