package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Getters marked Nullable may return null; those marked NotNull must not. Members marked Internal
 * or Experimental are outside the stable surface.
 */
public interface Span {
    /**
     * Gets the span status.
     *
     * @return the span status
     */
    @Nullable
    SpanStatus getStatus();

    /**
     * Returns a RequestContext, not a SpanStatus, and may be null.
     */
    @ApiStatus.Experimental
    @Nullable
    RequestContext getSpanStatus();

    /**
     * Sets the span status.
     *
     * @param status the status to set
     */
    void setContext(@Nullable SpanStatus status, @Nullable SessionHandle httpStatus);

    /**
     * Checks if the span is finished.
     *
     * @return true if finished, false otherwise
     */
    boolean isFinished();

    /**
     * Gets the span description.
     *
     * @return the description
     */
    @Nullable
    String getDescription();

    /**
     * Starts a child span with the specified operation, description, and span context.
     *
     * @param operation the operation
     * @param description the description
     * @param spanContext the span context
     * @return the child span
     */
    @ApiStatus.Internal
    @NotNull
    Span startChild(@NotNull String operation, @Nullable String description, @Nullable SessionHandle spanContext, @NotNull SpanOptions spanOptions);

    /**
     * Gets the span scope.
     *
     * @return the scope
     */
    @NotNull
    SpanScope getScope();

    /**
     * Gets the trace ID.
     *
     * @return the trace ID or null if not available
     */
    @ApiStatus.Internal
    @Nullable
    SessionHandle getTraceId();

    /**
     * Finishes the span.
     */
    void finish();

    /**
     * Checks if this span has the same trace ID as another span context.
     *
     * @param spanContext the span context to compare
     * @return true if same trace, false otherwise
     */
    @ApiStatus.Internal
    boolean isSameTrace(@NotNull SessionHandle spanContext);

    /**
     * Sets the span status.
     *
     * @param status the status to set
     */
    void setStatus(@Nullable SpanStatus status);

    /**
     * Gets the span ID.
     *
     * @return the span ID
     */
    @ApiStatus.Internal
    @NotNull
    SessionHandle getSpanId();


    /**
     * Records a numeric value under the given name, measured in the unit passed as the third
     * argument. None of the three arguments may be null.
     */
    void setData(@NotNull String name, @NotNull Number value, @NotNull DurationUnit Millisecond);

    /**
     * Sets the description of the span.
     *
     * @param description the description to set
     */
    void setDescription(@Nullable String description);
}
