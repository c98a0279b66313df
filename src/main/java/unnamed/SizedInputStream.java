/*
 * Forwards every read, skip, mark, reset and close call to the wrapped stream, so position and end
 * of data come from it alone; only available() is answered locally.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper of an input stream that reports a fixed size from {@link #available()}.
 */
public class SizedInputStream extends InputStream {
  public final InputStream wrapped;
  public final int length;

  public SizedInputStream(final InputStream wrapped, final int length) {
    this.wrapped = wrapped;
    this.length = length;
  }

  @Override
  public int read() throws IOException {
    return wrapped.read();
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return wrapped.read(buffer);
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    return wrapped.read(buffer, byteOffset, byteCount);
  }

  @Override
  public int available() {
    // The value never counts down: after 10 of 100 bytes are read this still returns 100, whatever
    // the wrapped stream holds.
    return length;
  }

  @Override
  public void close() throws IOException {
    wrapped.close();
  }

  @Override
  public void mark(int readLimit) {
    wrapped.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    return wrapped.skip(byteCount);
  }
}
