/*
 * A ByteArrayOutputStream whose internal buffer is taken from a BufferPool and returned to it.
 * Each write first grows the buffer from the pool, so the inherited write finds enough room. close
 * and finalize hand the current buffer back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Allocates buffer from pool before writing to underlying buffer. Otherwise is like
 * ByteArrayOutputStream
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    public final BufferPool pool;

    public PooledByteArrayOutputStream(BufferPool p, int initialSize) {
        super();
        pool = p;
        // Takes at least 256 bytes from the pool, replacing the buffer the superclass allocated.
        buf = pool.get(Math.max(initialSize, 256));
    }

    public final void ensureCapacity(int increment) {
        if (count + increment > buf.length) {
            // Grows to twice the needed size: with count 200 and 100 more bytes on a 256-byte
            // buffer, it asks for 600. The old contents are copied over before the old buffer goes
            // back to the pool.
            byte[] newBuf = pool.get(2 * (count + increment));
            System.arraycopy(buf, 0, newBuf, 0, count);
            pool.release(buf);
            buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        pool.release(buf);
        buf = null;
        super.close();
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized	void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public void finalize() {
        pool.release(buf);
    }
}
