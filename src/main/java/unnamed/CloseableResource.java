/*
 * A Closeable whose close method does nothing, so it can be closed any number of times.
 */
package unnamed;

import java.io.Closeable;

public class CloseableResource implements Closeable {

    @Override
    public void close() {
    }
}
