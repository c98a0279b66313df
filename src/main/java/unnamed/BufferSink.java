/*
 * Output sink that is also an NIO WritableByteChannel. Callers write bytes, numbers, UTF-8 text or
 * a whole BufferedSource into it, and each write method returns a BufferSink so calls can be
 * chained. buffer() and getBuffer() expose its DataBuffer, and emit, emitCompleteSegments and
 * flush are the calls for passing buffered data onward.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

import org.jetbrains.annotations.NotNull;

public interface BufferSink extends Sink, WritableByteChannel {
    long writeAllFrom(@NotNull BufferedSource bufferedSource);

    @NotNull
    BufferSink emitCompleteSegments();

    @NotNull
    DataBuffer buffer();

    @NotNull
    BufferSink writeUtf8(@NotNull String string);

    @NotNull
    BufferSink writeDecimalLong(long v);

    @NotNull
    DataBuffer getBuffer();

    @Override
    void flush();

    @NotNull
    BufferSink writeByteString(@NotNull ByteString byteString);

    @NotNull
    BufferSink writeLong(long v);

    @NotNull
    BufferSink emit();

    @NotNull
    BufferSink write(@NotNull byte[] source);

    @NotNull
    BufferSink write(@NotNull byte[] source, int offset, int byteCount);

    @NotNull
    BufferSink writeByte(int b);

    @NotNull
    BufferSink writeInt(int i);

    @NotNull
    BufferSink writeShort(int s);
}
