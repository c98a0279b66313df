/*
 * Wraps a raw Sink or Source in a new buffered implementation, rejecting a null argument first.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class BufferKt {
  @NotNull
  public static final BufferedSink bufferSink(@NotNull Sink $this$buffer) {
    Intrinsics.checkNotNullParameter($this$buffer, "$this$buffer");
    return new RealBufferedSink($this$buffer);
  }
  
  @NotNull
  public static final BufferedSource bufferSource(@NotNull Source $this$buffer) {
    Intrinsics.checkNotNullParameter($this$buffer, "$this$buffer");
    return new RealBufferedSource($this$buffer);
  }
}
