/*
 * Memberless interface annotated ApiStatus.Internal; implementing it adds no methods.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public interface InternalMarker {}
