/*
 * Part of the meter stand-in (see MeterStandIn), which stands in for the USB dongle and the meters
 * behind it: neither can be had here. This is one meter's flash, two byte arrays that start erased
 * (0xFF):
 *
 * - its data flash, where its logs are, read, written and erased by DeviceFlasher on TAP port 0x6A:
 *   "erase " and a block id (4 bytes, high first; a block is a 4096-byte sector); "read ", a start
 *   address (4 bytes, high first) and a length (1 byte, at most 35); or a 42-byte block to write
 *   (PacketParser: start address, low byte first; length; 35 data bytes; CRC-16 of the 40 bytes
 *   before it, low byte first). A read is answered with such a block, the rest with "ok".
 * - the firmware image the burners send: FlashBurner on port 0xAA (erase: 04|05 and an address;
 *   70-byte packets), FirmwareBurner (erase: CB 20 04|05 and an address; 70-byte packets) and
 *   HexBurner (erase: CF 08 04|05 and an address; 102-byte packets) on the command port 4. A packet
 *   is the start address (4 bytes, high first), the data, and the CRC-16 of those, high byte first.
 *   Erase 04 clears the whole image, 05 the 4096-byte sector holding the address. Answers "ok".
 *
 * The data flash holds the meter's circular logs (CircularLog): an 18-byte header (magic number,
 * version, data address, entries in the write sector, read and write sector, all low byte first,
 * then the CRC-16 of the 16 bytes before it), its entries from the next sector on; the tamper log's
 * header is at 0x104000 (TamperLogReader).
 *
 * Errors are answered with the texts DeviceFlasher tells apart: "invalid block id", "invalid start
 * address", "invalid length", "invalid packet size", "crc mismatch". The CRC-16 is the frames' one
 * (polynomial 0x1021, initial 0).
 */
package stubs.meter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Flash {
    public static final int DATA_PORT = 0x6A, IMAGE_PORT = 0xAA;
    public static final int SIZE = 0x200000, SECTOR = 4096;
    public static final int BLOCK = 42, BLOCK_DATA = BLOCK - 7;
    public static final int FIRMWARE_ERASE = 0xCB20, HEX_ERASE = 0xCF08;
    public static final int FIRMWARE_PACKET = 70, HEX_PACKET = 102;

    public final byte[] data = new byte[SIZE];
    public final byte[] image = new byte[SIZE];

    public Flash() {
        Arrays.fill(data, (byte) 0xFF);
        Arrays.fill(image, (byte) 0xFF);
    }

    /** The reply to a frame's data on this port, or null when it is none of the flash's. */
    public byte[] answer(int port, byte[] request) {
        if (port == DATA_PORT) {
            return dataFlash(request);
        }
        if (port == IMAGE_PORT) {
            if (request.length == 5) return eraseImage(request[0], ByteBuffer.wrap(request).getInt(1));
            return request.length == FIRMWARE_PACKET ? writeImage(request) : text("invalid packet size");
        }
        if (port == MeterStandIn.COMMAND_PORT) {
            int code = request.length == 7 ? ByteBuffer.wrap(request).getShort(0) & 0xffff : -1;
            if (code == FIRMWARE_ERASE || code == HEX_ERASE) return eraseImage(request[2], ByteBuffer.wrap(request).getInt(3));
            if (request.length == FIRMWARE_PACKET || request.length == HEX_PACKET) return writeImage(request);
        }
        return null;
    }

    public byte[] dataFlash(byte[] request) {
        String command = new String(request, StandardCharsets.US_ASCII);
        ByteBuffer r = ByteBuffer.wrap(request);
        if (request.length == 10 && command.startsWith("erase ")) {
            int block = r.getInt(6);
            if (block < 0 || block >= SIZE / SECTOR) return text("invalid block id");
            Arrays.fill(data, block * SECTOR, (block + 1) * SECTOR, (byte) 0xFF);
            return text("ok");
        }
        if (request.length == 10 && command.startsWith("read ")) {
            int start = r.getInt(5);
            int length = request[9] & 0xff;
            if (start < 0 || start >= SIZE) return text("invalid start address");
            if (length > BLOCK_DATA || start + length > SIZE) return text("invalid length");
            ByteBuffer b = ByteBuffer.allocate(BLOCK).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(0, start);
            b.put(4, (byte) length);
            System.arraycopy(data, start, b.array(), 5, length);
            b.putShort(BLOCK - 2, (short) crc(b.array(), BLOCK - 2));
            return b.array();
        }
        if (request.length != BLOCK) return text("invalid packet size");
        r.order(ByteOrder.LITTLE_ENDIAN);
        if ((r.getShort(BLOCK - 2) & 0xffff) != crc(request, BLOCK - 2)) return text("crc mismatch");
        int start = r.getInt(0);
        int length = request[4] & 0xff;
        if (start < 0 || start >= SIZE) return text("invalid start address");
        if (length > BLOCK_DATA || start + length > SIZE) return text("invalid length");
        System.arraycopy(request, 5, data, start, length);
        return text("ok");
    }

    public byte[] eraseImage(byte mode, int address) {
        if (address < 0 || address >= SIZE) return text("invalid block id");
        if (mode == 4) {
            Arrays.fill(image, (byte) 0xFF);
        } else {
            int sector = address / SECTOR * SECTOR;
            Arrays.fill(image, sector, sector + SECTOR, (byte) 0xFF);
        }
        return text("ok");
    }

    public byte[] writeImage(byte[] packet) {
        int n = packet.length;
        int crc = ((packet[n - 2] & 0xff) << 8) | (packet[n - 1] & 0xff);
        if (crc != crc(packet, n - 2)) return text("crc mismatch");
        int start = ByteBuffer.wrap(packet).getInt(0);
        if (start < 0 || start + n - 6 > SIZE) return text("invalid start address");
        System.arraycopy(packet, 4, image, start, n - 6);
        return text("ok");
    }

    /** Writes a circular log whose entries all lie in its first sector, after its header's sector. */
    public void writeLog(int header, int entrySize, java.util.List<byte[]> entries) {
        for (int i = 0; i < entries.size(); i++) System.arraycopy(entries.get(i), 0, data, header + SECTOR + i * entrySize, entrySize);
        ByteBuffer h = ByteBuffer.wrap(data, header, 18).slice().order(ByteOrder.LITTLE_ENDIAN);
        h.putInt(0, 0x4C4F4701).putShort(4, (short) 1).putInt(6, header + SECTOR).putShort(10, (short) entries.size());
        h.putShort(12, (short) 0).putShort(14, (short) 0).putShort(16, (short) crc(Arrays.copyOfRange(data, header, header + 16), 16));
    }

    public static byte[] text(String reply) {
        return reply.getBytes(StandardCharsets.US_ASCII);
    }

    /** CRC-16 (polynomial 0x1021, initial 0) of the first length bytes. */
    public static int crc(byte[] bytes, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (bytes[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }
}
