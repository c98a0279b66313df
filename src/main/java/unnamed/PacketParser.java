package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketParser {
    /**
     * Static, so every constructor call changes the expected length for all instances.
     */
    public static int packetLength = 32;
    public byte type; //Message Type- 1 byte
    public int id; //Serial Number- 4 bytes
    public byte[] payload; //Payload
    public short checksum; //Checksum - 2 bytes
    /*
     * 4- Serial Number
     * 1- Message Type (also read as the payload length)
     * n- Payload
     * 2- Checksum
     */

    public PacketParser(int length) {
        id = 0;
        type = 25;
        payload = new byte[25];
        checksum = 0;
        packetLength = length;
    }

    /**
     * A block to send: id is the start address, the type byte is the data length.
     */
    public PacketParser(int id, byte[] data, int length) {
        this(length);
        this.id = id;
        this.type = (byte) data.length;
        this.payload = new byte[packetLength - 7];
        System.arraycopy(data, 0, payload, 0, Math.min(data.length, packetLength - 7));
    }

    /**
     * The layout parse reads: id and checksum little-endian, the checksum being the CRC-16
     * (Crc16) of the bytes before it.
     */
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(packetLength);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(0, id);
        buffer.put(4, type);
        for (int i = 0; i < packetLength - 7 && i < payload.length; i++)
            buffer.put(i + 5, payload[i]);
        checksum = (short) Crc16.checksum(java.util.Arrays.copyOfRange(buffer.array(), 0, packetLength - 2));
        buffer.putShort(packetLength - 2, checksum);
        return buffer.array();
    }

    //It'll parse the packet
    public void parse(Packet packet) throws MeterResponseException {
        ByteBuffer buffer = ByteBuffer.wrap(packet.getData());
        // The serial number and checksum are read little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (buffer.limit() != packetLength)
            throw new MeterResponseException("length of byte array is not " + packetLength);

        id = buffer.getInt(0);
        type = buffer.get(4);

        // 4 id bytes, 1 type byte and 2 checksum bytes are excluded. For 32, the payload buffer is
        // 25 bytes.
        byte[] pay = new byte[packetLength - 7];

        // The type byte doubles as the payload length. If it exceeds the buffer, the payload stays
        // all zeros.
        if (buffer.get(4) <= packetLength - 7)
            for (int i = 0; i < buffer.get(4); i++)
                pay[i] = buffer.get(i + 5);

        byte[] tmp = new byte[type & 0xFF];

        payload = pay;
        checksum = buffer.getShort(packetLength - 2);
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte getType() {
        return type;
    }
}
