/*
 * Declares a byte source that is both a ByteInput and an NIO ReadableByteChannel. It adds reads of
 * whole or sized byte arrays, byte sequences, fixed-width and text-encoded numbers, and UTF-8 or
 * charset strings and lines, plus skipping, an InputStream view and access to its Buffer3.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

public interface ByteSourceBuffer extends ByteInput, ReadableByteChannel {

    @NotNull
    byte[] readByteArray();

    boolean exhausted();

    @NotNull
    byte[] readByteArrayOf(long j) throws EOFException;

    long readDecimalLong() throws EOFException;

    @NotNull
    String readUtf8(long j);

    int select(@NotNull Options options);

    void require(long j) throws EOFException;

    @NotNull
    Buffer3 buffer();

    long readAllTo(@NotNull Sink sink);

    @NotNull
    Buffer3 peekBuffer();

    long readHexLong() throws EOFException;

    @NotNull
    String readString(@NotNull Charset charset);

    @NotNull
    InputStream inputStream();

    @NotNull
    ByteSequence readByteString(long j) throws EOFException;

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    void skip(long j);

    @NotNull
    String readUtf8Line();
}
