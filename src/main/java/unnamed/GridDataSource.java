/*
 * Interface for a span that supplies an optional selection, a non-null layout, name and metadata,
 * and a refresh call.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GridDataSource extends Span {

    @Nullable
    GridSelection getSelection();

    @NotNull
    Request2 getLayout();

    void refresh();

    @NotNull
    String getName();

    @NotNull
    GridMetadata getMetadata();
}
