/*
 * Adapts a blocking InputStream into a Source that fills Buffer3 segments. Each read checks the
 * timeout, copies into the buffer's writable tail segment and updates the buffer's size. close and
 * timeout() hand through to the stream and the Timeout given at construction.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public final class InputStreamSource implements Source {

    public final InputStream inputStream;
    public final Timeout timeout;

    @Override
    public long read(@NotNull Buffer3 sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            // A zero count returns at once without checking the timeout or touching the buffer.
            if (byteCount == 0L) {
                return 0L;
            }
            if (!(byteCount >= 0L)) {
                String message = "byteCount < 0: " + byteCount;
                throw new IllegalArgumentException(message.toString());
            }

            try {
                timeout.throwIfReached();

                Segment tail = sink.writableSegment(1);
                // Reads only into the free room of the tail segment, taken as 8192 bytes; for
                // example, byteCount 10000 with tail.limit 100 copies at most 8092 bytes.
                int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
                int bytesRead = inputStream.read(tail.data, tail.limit, maxToCopy);
                if (bytesRead == -1) {
                    // At end of stream, a tail segment that received no bytes is unlinked and
                    // recycled so the buffer does not keep an empty segment.
                    if (tail.pos == tail.limit) {
                        sink.head = tail.pop();
                        SegmentPool.recycle(tail);
                    }
                    return -1L;
                }
                tail.limit += bytesRead;
                long writeCount = bytesRead;
                // The size is raised by exactly the bytes read, keeping it equal to the sum of the
                // segments' filled ranges.
                sink.setSize(sink.size() + writeCount);
                return writeCount;
            } catch (AssertionError e) {
                // Only an AssertionError that ExceptionUtils classifies as I/O-caused becomes an
                // IOException; any other is rethrown unchanged.
                if (ExceptionUtils.isAssertionCausedByIo(e)) {
                    throw new IOException(e);
                }
                throw e;
            }
        } catch (Throwable thrown) {
            // Every throwable, including the IllegalArgumentException for a negative count, is
            // rethrown as-is without a checked declaration.
            throw sneakyThrow(thrown);
        }
    }

    public InputStreamSource(@NotNull InputStream input, @NotNull Timeout timeout) {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(timeout, "timeout");
        this.inputStream = input;
        this.timeout = timeout;
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    @Override
    @NotNull
    public Timeout timeout() {
        return timeout;
    }

    @Override
    @NotNull
    public String toString() {
        return "source(" + inputStream + ')';
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
