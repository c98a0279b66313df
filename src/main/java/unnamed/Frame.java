package unnamed;

import java.util.Arrays;

/**
 * One frame of the WiFi meter protocol: the 0x7E start byte, a 4-byte header holding the
 * destination address (big-endian), the payload length byte, the payload, and a big-endian 16-bit
 * Checksum over the length byte and the payload (zero-padded to an even length). SmartMeterClient
 * checks the start byte and the checksum of a reply and hands the length byte plus the payload to
 * parse.
 */
public class Frame {
    public static final int START_OF_FRAME = 0x7E;
    public byte[] data = new byte[0];

    public Frame setData(byte[] data) {
        this.data = data;
        return this;
    }

    public byte[] getPayload() {
        return this.data;
    }

    /**
     * Encodes the frame for the given destination address. The length byte keeps the low 8 bits
     * of the payload length.
     */
    public byte[] toBytes(int destination) {
        int length = this.data.length;
        byte[] bytes = new byte[length + 8];
        bytes[0] = (byte) START_OF_FRAME;
        bytes[1] = (byte) (destination >>> 24);
        bytes[2] = (byte) (destination >>> 16);
        bytes[3] = (byte) (destination >>> 8);
        bytes[4] = (byte) destination;
        bytes[5] = (byte) length;
        System.arraycopy(this.data, 0, bytes, 6, length);
        // Length byte and payload, padded to an even length with the (still zero) byte after
        // them, as readFrame does.
        byte[] checked = Arrays.copyOfRange(bytes, 5, 6 + length + ((length + 1) % 2));
        int checksum = Checksum.compute(checked);
        bytes[6 + length] = (byte) (checksum >>> 8);
        bytes[7 + length] = (byte) checksum;
        return bytes;
    }

    /**
     * Reads the length byte followed by the payload, as SmartMeterClient.readFrame copies them out
     * of a reply.
     */
    public Frame parse(byte[] bytes) {
        int length = ReportUtils.unsignedByte(bytes[0]);
        this.data = Arrays.copyOfRange(bytes, 1, 1 + length);
        return this;
    }
}
