package unnamed;

import java.util.Arrays;

/**
 * One flash write packet of exactly size bytes: the start address big-endian (4 bytes), the data
 * zero-padded to size - 6 bytes, then the CRC-16 (Crc16) of all that, high byte first.
 */
public class FlashPacketBuilder {
    public int address;
    public byte[] data;
    public int size;

    public FlashPacketBuilder(int address, byte[] data, int size) {
        this.address = address;
        this.data = data;
        this.size = size;
    }

    public byte[] build() {
        byte[] packet = new byte[size];
        packet[0] = (byte) (address >>> 24);
        packet[1] = (byte) (address >>> 16);
        packet[2] = (byte) (address >>> 8);
        packet[3] = (byte) address;
        System.arraycopy(data, 0, packet, 4, Math.min(data.length, size - 6));
        int crc = Crc16.checksum(Arrays.copyOfRange(packet, 0, size - 2));
        packet[size - 2] = (byte) (crc >>> 8);
        packet[size - 1] = (byte) crc;
        return packet;
    }
}
