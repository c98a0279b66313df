package unnamed;

/**
 * 16-bit checksum of the WiFi meter frames: the ones' complement of the ones' complement sum of
 * the data taken as big-endian 16-bit words. Callers pad the data to an even length with a zero
 * byte; a last odd byte is taken the same way.
 */
public class Checksum {
    public static int compute(byte[] data) {
        int sum = 0;
        for (int i = 0; i < data.length; i += 2) {
            int high = data[i] & 0xFF;
            int low = i + 1 < data.length ? data[i + 1] & 0xFF : 0;
            sum += (high << 8) | low;
            // Folds the carry back into the low 16 bits.
            sum = (sum & 0xFFFF) + (sum >>> 16);
        }
        return ~sum & 0xFFFF;
    }
}
