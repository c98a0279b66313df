/*
 * Sends and receives packets over a DeviceClient. The send methods build a Packet from addresses,
 * ports and a command string or bytes, reset the device and write it. readPacket scans incoming
 * bytes for a 0xaa start byte, then reads until a length byte places the two CRC bytes, checks the
 * CRC and parses the body. Its state lives in locals, so calls share only the device. It throws
 * MeterTimeoutException with code 1 when no start byte arrives in time, 2 when the body doesn't,
 * and 3 when the CRC doesn't match.
 */
package unnamed;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;

public class PacketTransport {
    public Context context;
    public DeviceClient device;
    public int timeout;

    public PacketTransport(Context context, DeviceClient device, int timeout) {
        this.context = context;
        this.device = device;
        this.timeout = timeout;
    }

    public Packet readPacket() throws MeterException, MeterTimeoutException {
        boolean b = false;
        boolean v = false;
        // Buffer position of the 0xaa byte; the header offsets below count from it.
        int syncIndex = 0;
        int count = 0;
        Date start = new Date();
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        // i is always one past the slot just written, and count trails it so the next byte goes to
        // index count.
        int i = 0;

        ((Buffer) buffer).clear();

        // wait for the 0xaa start byte
        while (false == b) {

            if (new Date().getTime() - start.getTime() > timeout) {
                throw new MeterTimeoutException(1);
            }

            // Example: if none of the first 4096 bytes is 0xaa, writing starts over at index 0.
            if (count >= buffer.capacity()) {
                // no start byte yet, so the bytes read so far are not needed
                i = 0;
                count = 0;
            }

            i++;
            buffer.put(count, device.readByte());

            if (0xaa == (buffer.get(count) & 0xff)) {
                syncIndex = count;
                b = true;
            }
            count = i;
        }

        // The clock restarts for the body, so each phase gets the full timeout.
        start = new Date();

        while (false == v) {
            if (new Date().getTime() - start.getTime() > timeout) {
                throw new MeterTimeoutException(2);
            }

            if (count >= buffer.capacity()) {
                // A start byte found late in the buffer can leave too little room for the body,
                // which also ends with code 2.
                throw new MeterTimeoutException(2);
            }

            i++;
            buffer.put(count, device.readByte());
            count = i;

            // True once the byte at syncIndex + 11 has been stored, so the length read from it is
            // valid.
            if (i > syncIndex + 11) {
                // the length byte sits 11 bytes after the start byte; the CRC follows the packet body
                int crcIndex = syncIndex + 12 + (buffer.get(syncIndex + 11) & 0xff);
                int computedCrc = 0;
                // True once both CRC bytes are in, when i reaches crcIndex + 2. Example: a start
                // byte at 0 and a length byte of 5 give crcIndex 17, a 16-byte body at indices 1
                // to 16, and the check runs when i is 19.
                if (crcIndex == i - 2) {
                    int receivedCrc = 0;

                    // getShort reads big-endian, the ByteBuffer default.
                    receivedCrc = buffer.getShort(crcIndex) & 0xffff;

                    System.out.println("packet crc:" + receivedCrc);

                    byte[] packetData = new byte[(buffer.get(syncIndex + 11) & 0xff) + 11];
                    ((Buffer) buffer).position(syncIndex + 1);
                    buffer.get(packetData, 0, (buffer.get(syncIndex + 11) & 0xff) + 11);

                    // the CRC is computed over an even number of bytes
                    if (packetData.length % 2 == 0) {
                        computedCrc = Crc16.checksum(packetData);
                        System.out.println("computed crc even:" + computedCrc);
                    } else {
                        // Copying one index past the end pads a zero byte, so an odd-length body
                        // is checksummed at even length.
                        computedCrc = Crc16.checksum(Arrays.copyOfRange(packetData, 0, packetData.length + 1));
                        System.out.println("computed crc odd:" + computedCrc);
                    }

                    if (computedCrc != receivedCrc) {
                        ((Buffer) buffer).clear();
                        throw new MeterTimeoutException(3);
                    } else {
                        v = true;
                    }
                }

            }
        }

        // The same slice as in the CRC check: length + 11 bytes starting just after the start
        // byte, so neither the start byte nor the CRC goes to parse.
        byte[] packetData = new byte[(buffer.get(syncIndex + 11) & 0xff) + 11];
        ((Buffer) buffer).position(syncIndex + 1);

        buffer.get(packetData, 0, (buffer.get(syncIndex + 11) & 0xff) + 11);

        System.out.println("temp data tappacket: " + ReportUtils.bytesToHex(packetData));
        Packet packet = new Packet(context).parse(packetData);


        ((Buffer) buffer).clear();
        return packet;
    }

    public void sendCommand(MeterAddress dstAddr, MeterAddress srcAddr,
                            int dstPort, int srcPort, String command)
            throws MeterException {
        // Calls reset on the device before writing, as sendData and writeRaw also do.
        device.reset();
        Packet tapPacket = new Packet(context);
        tapPacket.setFromString(dstAddr, srcAddr, dstPort, srcPort, command);
        device.write(tapPacket.toBytes());
    }

    public void sendData(MeterAddress dstAddr, MeterAddress srcAddr,
                         int dstPort, int srcPort, byte[] data)
            throws MeterException {
        device.reset();
        Packet tapPacket = new Packet(context);
        tapPacket.setFromBytes(dstAddr, srcAddr, dstPort, srcPort, data);

        System.out.println("send data tappacket:" + ReportUtils.bytesToHex(tapPacket.toBytes()));
        device.write(tapPacket.toBytes());
    }

    public void writeRaw(byte[] msg) throws MeterException {
        device.reset();
        device.write(msg);
    }

    /**
     * Ignores its address and port arguments and returns whatever packet readPacket reads next.
     */
    public Packet receive(MeterAddress dstAddr, int dstPort,
                          MeterAddress srcAddr) throws MeterException,
            MeterTimeoutException {
        return this.readPacket();
    }
}
