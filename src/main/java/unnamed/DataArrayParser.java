package unnamed;

import java.nio.ByteBuffer;

/**
 * A 20-byte reply holding five big-endian 32-bit values.
 */
public class DataArrayParser {
    public int[] values = new int[5];

    public void parse(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        for (int i = 0; i < values.length; i++) {
            values[i] = bb.getInt(i * 4);
        }
    }

    /** The values comma-separated, e.g. "1,2,3,4,5". */
    public String getValues() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
