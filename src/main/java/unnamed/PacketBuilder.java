package unnamed;

import java.util.Arrays;

/**
 * One hex-file write packet: the start address big-endian (4 bytes), a block of blockSize data
 * bytes (zero-padded), then the CRC-16 (Crc16) of all that, high byte first.
 */
public class PacketBuilder {
    public int address;
    public byte[] data;
    public int blockSize;

    public PacketBuilder(int address, byte[] data, int blockSize) {
        this.address = address;
        this.data = data;
        this.blockSize = blockSize;
    }

    public byte[] build() {
        byte[] packet = new byte[blockSize + 6];
        packet[0] = (byte) (address >>> 24);
        packet[1] = (byte) (address >>> 16);
        packet[2] = (byte) (address >>> 8);
        packet[3] = (byte) address;
        System.arraycopy(data, 0, packet, 4, Math.min(data.length, blockSize));
        int crc = Crc16.checksum(Arrays.copyOfRange(packet, 0, blockSize + 4));
        packet[blockSize + 4] = (byte) (crc >>> 8);
        packet[blockSize + 5] = (byte) crc;
        return packet;
    }
}
