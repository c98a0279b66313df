/*
 * Stand-in for the USB dongle and the meters behind it (the radio dongle on its FTDI USB-serial
 * chip, and the RF meters it reaches), which can't be had here. It is what sits behind the D2XX
 * stand-in's USB port (stubs/d2xx): plug it in with D2xxManager.attach(new MeterStandIn()) or the
 * system property -Dd2xx.peer=stubs.meter.MeterStandIn. App code never names it.
 *
 * It reads the TAP frames the app writes (PacketTransport / Packet): 0xAA, source and destination
 * address (4 bytes each, high byte first), source and destination port, data length, data, and a
 * CRC-16 (polynomial 0x1021, initial 0, high byte first) over the bytes after 0xAA, padded with one
 * zero byte when their count is odd. A frame with a bad CRC is ignored. The meter the destination
 * names answers (see Meter), the first meter when it is the broadcast address 255.255.255.255; its
 * reply goes back framed the same way, addresses and ports swapped. No meter at the address: no
 * answer, and the app times out as with a meter out of reach. Port 4 is the command port (see
 * Meter); the meter's flash (see Flash) answers on ports 0x6A and 0xAA and takes the firmware
 * burners' erase and packets on port 4; data on any other port is answered "?".
 *
 * The dongle's radio module also answers its broadcast status request (MeterDataExporter:
 * 0A FF FF FF FF 06 03 11 00 00) with one 35-byte status record per meter, and has a config mode
 * (see RadioModule): while it is in it, every byte written goes to the module.
 *
 * The meters and their values come from the seed file (meter-seed.properties beside this folder).
 * Each write is read on its own: the app writes whole frames (in config mode, single bytes).
 */
package stubs.meter;

import com.ftdi.j2xx.FT_Device;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class MeterStandIn implements FT_Device.Peer {
    public static final String DEFAULT_SEED = "stubs/meter/meter-seed.properties";
    public static final int COMMAND_PORT = 4;
    public static final int BROADCAST = 0xFFFFFFFF;

    public final List<Meter> meters = new ArrayList<>();
    public final RadioModule module;
    public int messageCounter;

    /** Meters from the seed file: -Dmeter.seed, else DEFAULT_SEED in the working directory, else the class path. */
    public MeterStandIn() {
        this(readSeed());
    }

    public MeterStandIn(Properties seed) {
        module = new RadioModule(Integer.parseInt(seed.getProperty("CHANNEL", "0").trim()), Integer.parseInt(seed.getProperty("NETWORK", "0").trim()));
        for (String meter : seed.getProperty("meters", "").split(",")) {
            if (meter.trim().isEmpty()) continue;
            String prefix = meter.trim() + ".";
            Properties own = new Properties();
            for (String key : seed.stringPropertyNames()) {
                if (!key.equals("meters") && !key.matches("\\d+\\.\\d+\\.\\d+\\.\\d+\\..*")) {
                    own.setProperty(key, seed.getProperty(key));
                }
            }
            for (String key : seed.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    own.setProperty(key.substring(prefix.length()), seed.getProperty(key));
                }
            }
            meters.add(new Meter(address(meter), own));
        }
    }

    public static Properties readSeed() {
        Properties seed = new Properties();
        String path = System.getProperty("meter.seed", DEFAULT_SEED);
        try {
            if (Files.exists(Paths.get(path))) {
                try (Reader in = Files.newBufferedReader(Paths.get(path))) {
                    seed.load(in);
                }
                return seed;
            }
            try (InputStream in = MeterStandIn.class.getResourceAsStream("/meter-seed.properties")) {
                if (in == null) {
                    throw new IllegalStateException("meter seed " + path + " not found");
                }
                seed.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return seed;
    }

    /** The meter at this dotted address now, or null. */
    public Meter meter(String dotted) {
        int address = address(dotted);
        for (Meter meter : meters) {
            if (meter.address == address) return meter;
        }
        return null;
    }

    @Override
    public synchronized void received(byte[] data, FT_Device device) {
        int i = 0;
        while (i < data.length) {
            int left = data.length - i;
            int code = RadioModule.entryCode(data, i);
            if (code >= 0) {
                module.entry(code, device);
                i += RadioModule.ENTRY_LENGTH;
                continue;
            }
            if (module.configMode) {
                module.config(data[i++], device);
                continue;
            }
            if ((data[i] & 0xff) == 0xAA && left >= 14 && left >= 14 + (data[i + 11] & 0xff)) {
                byte[] frame = Arrays.copyOfRange(data, i, i + 14 + (data[i + 11] & 0xff));
                int crc = ((frame[frame.length - 2] & 0xff) << 8) | (frame[frame.length - 1] & 0xff);
                if (crc == crc(frame)) {
                    answer(frame, device);
                    i += frame.length;
                    continue;
                }
            } else if (data[i] == 0x0A && left >= 10 && data[i + 6] == 0x03 && data[i + 7] == 0x11) {
                census(ByteBuffer.wrap(data, i + 1, 4).getInt(), device);
                i += 10;
                continue;
            }
            i++;
        }
    }

    public void answer(byte[] frame, FT_Device device) {
        ByteBuffer f = ByteBuffer.wrap(frame);
        int source = f.getInt(1);
        int destination = f.getInt(5);
        byte sourcePort = frame[9];
        byte destinationPort = frame[10];
        byte[] data = Arrays.copyOfRange(frame, 12, frame.length - 2);
        Meter meter = null;
        for (Meter m : meters) {
            if (m.address == destination || (destination == BROADCAST && meter == null)) meter = m;
        }
        if (meter == null) {
            return;
        }
        // The reply comes from the address the meter had when asked (SET_ADDRESS changes it).
        int from = meter.address;
        byte[] reply = meter.flash.answer(destinationPort & 0xff, data);
        if (reply == null) {
            reply = (destinationPort & 0xff) == COMMAND_PORT ? meter.command(data) : Meter.NOT_IMPLEMENTED;
        }
        System.out.println("meter stand-in " + dotted(from) + ": " + hex(data) + " -> " + hex(reply));
        device.deliver(frame(from, source, destinationPort, sourcePort, reply));
    }

    /** One 35-byte status record per meter addressed, at the offsets MeterDataExporter reads. */
    public void census(int destination, FT_Device device) {
        for (Meter meter : meters) {
            if (destination != BROADCAST && destination != meter.address) continue;
            ByteBuffer r = ByteBuffer.allocate(35);
            r.put(0, (byte) 35);
            r.put(1, (byte) meter.intValue("NETWORK"));                // system id
            r.order(ByteOrder.LITTLE_ENDIAN).putInt(5, meter.address); // origin id
            r.put(9, (byte) (-2 * meter.rssi));                        // RSSI, -dBm * 2
            r.put(10, (byte) meter.hops);                              // network level
            r.put(11, (byte) meter.hops);                              // hop counter
            r.order(ByteOrder.BIG_ENDIAN).putShort(12, (short) ++messageCounter);
            r.putShort(14, (short) (meter.hops * 40));                 // latency, ms
            r.put(16, (byte) 0x02);                                    // packet type: event
            r.put(17, (byte) 0x11);                                    // detail: status
            r.put(24, (byte) (128 + 31));                              // module temperature, 31 C
            r.put(25, (byte) 110);                                     // module voltage, 3.3 V
            r.put(26, (byte) (meter.relayOn ? 1 : 0));                 // digital inputs
            r.putShort(31, (short) 0x0102);                            // hardware version
            r.putShort(33, (short) 0x0140);                            // firmware version
            device.deliver(r.array());
        }
    }

    /** A TAP frame as Packet.toBytes writes it. */
    public static byte[] frame(int source, int destination, byte sourcePort, byte destinationPort, byte[] data) {
        byte[] frame = new byte[14 + data.length];
        ByteBuffer f = ByteBuffer.wrap(frame);
        f.put(0, (byte) 0xAA);
        f.putInt(1, source);
        f.putInt(5, destination);
        f.put(9, sourcePort);
        f.put(10, destinationPort);
        f.put(11, (byte) data.length);
        System.arraycopy(data, 0, frame, 12, data.length);
        f.putShort(12 + data.length, (short) crc(frame));
        return frame;
    }

    /** CRC-16 over the frame's bytes after 0xAA up to the CRC, padded with a zero byte to an even count. */
    public static int crc(byte[] frame) {
        int n = frame.length - 3;
        byte[] body = Arrays.copyOfRange(frame, 1, 1 + n + n % 2);
        if (n % 2 == 1) body[n] = 0;
        int crc = 0;
        for (byte b : body) {
            crc ^= (b & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }

    public static int address(String dotted) {
        int value = 0;
        for (String part : dotted.trim().split("\\.")) value = (value << 8) | Integer.parseInt(part.trim());
        return value;
    }

    public static String dotted(int address) {
        return (address >>> 24) + "." + (address >>> 16 & 0xff) + "." + (address >>> 8 & 0xff) + "." + (address & 0xff);
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
