/*
 * Stand-in for the WiFi smart meter / VDCU that the device screens reach over TCP at
 * 192.168.4.1:3000 once the phone has joined its hotspot (unnamed.SmartMeterClient). It listens on
 * 127.0.0.1 (the system property wifimeter.address, "host:port", points the app's client at it)
 * and, per connection, reads one request and answers it as the device does:
 *  - a frame [0x7E, 4-byte destination, LEN, payload, 16-bit checksum] whose payload is
 *    [0, command >> 8, command & 0xFF, arguments...]: it answers one frame with the payload
 *    [0, status >> 8, status & 0xFF, data...] (status 0 OK, 1 not supported, 2 invalid params,
 *    8 checksum mismatch);
 *  - anything else is relay bytes the DCU passes on to a meter: it keeps them and acknowledges.
 * What the set commands write (station SSID/password, backup SSIDs, DCU serial, CT ratio, panel
 * meter number, the panel meter's Modbus registers) is kept in its flash image, which FLASH_READ
 * (getSysConfig1/2/3) and the get commands read back. The flash layout is the stand-in's own.
 */
package stubs.wifimeter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WifiMeterStandIn {
    public static final int FLASH_BASE = 0x2B9000;
    static final int SSID = 0, PASSWORD = 32, DCU_SERIAL = 96, CT_RATIO = 100, PANEL_METER = 104, BACKUP = 0xC0;
    public static final int LIVE_VERSION = 7032;

    private final byte[] flash = new byte[0x5000];
    private final int[] modbus = new int[23];       // the panel meter's holding registers
    private final List<int[]> relayBytes = new ArrayList<>();
    private final List<Integer> commands = new ArrayList<>();
    private boolean relayOn = true;
    private ServerSocket socket;

    public WifiMeterStandIn() {
        modbus[2] = 5;
        modbus[3] = 100;
    }

    /** Listens on 127.0.0.1 (port 0: any free port) and answers each connection on a thread of its own. */
    public synchronized WifiMeterStandIn start(int port) throws IOException {
        socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    byte[] reply = answer(readRequest(s));
                    s.getOutputStream().write(reply);
                    s.getOutputStream().flush();
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "wifi-meter-stand-in");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public synchronized void stop() throws IOException {
        if (socket != null) socket.close();
    }

    /** "127.0.0.1:port", the value for the system property wifimeter.address. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    /** A frame is read to its length; other bytes until the client pauses. */
    private static byte[] readRequest(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        s.setSoTimeout(5000);
        int n = in.read(buf);
        s.setSoTimeout(150);
        while (n > 0) {
            got.write(buf, 0, n);
            byte[] b = got.toByteArray();
            if (b.length >= 6 && (b[0] & 0xFF) == 0x7E && b.length >= (b[5] & 0xFF) + 8) break;
            try {
                n = in.read(buf);
            } catch (SocketTimeoutException e) {
                break;
            }
        }
        return got.toByteArray();
    }

    synchronized byte[] answer(byte[] request) {
        int len = request.length >= 6 ? request[5] & 0xFF : -1;
        if (request.length == 0 || (request[0] & 0xFF) != 0x7E || request.length != len + 8 || len < 3) {
            int[] relay = new int[request.length];
            for (int i = 0; i < request.length; i++) relay[i] = request[i] & 0xFF;
            relayBytes.add(relay);
            return frame(0, new byte[0]);
        }
        int sum = ((request[6 + len] & 0xFF) << 8) | (request[7 + len] & 0xFF);
        if (checksum(Arrays.copyOfRange(request, 5, 6 + len)) != sum) return frame(8, new byte[0]);
        ByteBuffer p = ByteBuffer.wrap(request, 6, len);
        p.get();
        int command = p.getShort() & 0xFFFF;
        commands.add(command);
        byte[] args = new byte[p.remaining()];
        p.get(args);
        return command(command, args);
    }

    private byte[] command(int command, byte[] args) {
        ByteBuffer a = ByteBuffer.wrap(args);
        switch (command) {
            case 10001: Arrays.fill(flash, (byte) 0); return ok();                           // factory reset
            case 10005: return strings(args, 0, SSID);                                       // station config
            case 20010: return args.length < 5 ? frame(2, new byte[0]) : strings(args, 5, BACKUP + 96 * a.getInt(0));
            case 20048: return args.length < 2 ? frame(2, new byte[0]) : strings(args, 2, BACKUP + 96 * args[0]);
            case 10006: return setInt(args, DCU_SERIAL);
            case 10020: return setInt(args, PANEL_METER);
            case 10022: return setInt(args, CT_RATIO);
            case 10021: return frame(0, ByteBuffer.allocate(4).put(flash, PANEL_METER, 4).array());
            case 10023: return frame(0, ByteBuffer.allocate(4).put(flash, CT_RATIO, 4).array());
            case 10015: return frame(0, ByteBuffer.allocate(4).putInt(LIVE_VERSION).array());
            case 10018: case 10019: return frame(0, new byte[]{0x24, 0x0A, (byte) 0xC4, 0x11, 0x22, (byte) (command & 0xFF)});
            case 10013: {                                                                    // flash read
                if (args.length != 8) return frame(2, new byte[0]);
                int from = a.getInt(0) - FLASH_BASE, count = a.getInt(4);
                if (from < 0 || count > 245 || from + count > flash.length) return frame(2, new byte[0]);
                return frame(0, Arrays.copyOfRange(flash, from, from + count));
            }
            case 20001: return frame(0, ByteBuffer.allocate(6).putInt(1).put((byte) (relayOn ? 1 : 0)).put((byte) 0).array());
            case 20003: relayOn = true; return ok();
            case 20004: relayOn = false; return ok();
            case 20012: case 20052: return frame(0, Arrays.copyOfRange(flash, SSID, SSID + 96));
            case 20057: return modbus(args);
            default: return frame(1, new byte[0]);
        }
    }

    /** Modbus RTU to the panel meter behind the device (slave 1): read holding registers, write one. */
    private byte[] modbus(byte[] m) {
        if (m.length < 6 || m[0] != 1) return frame(2, new byte[0]);
        int reg = ((m[2] & 0xFF) << 8) | (m[3] & 0xFF), value = ((m[4] & 0xFF) << 8) | (m[5] & 0xFF);
        if (m[1] == 3 && reg + value <= modbus.length) {
            ByteBuffer r = ByteBuffer.allocate(3 + 2 * value).put((byte) 1).put((byte) 3).put((byte) (2 * value));
            for (int i = reg; i < reg + value; i++) r.putShort((short) modbus[i]);
            return frame(0, r.array());
        }
        if (m[1] == 6 && reg < modbus.length) {
            modbus[reg] = value;
            return frame(0, Arrays.copyOf(m, 6));
        }
        return frame(2, new byte[0]);
    }

    /** "ssid\0password\0" after `skip` bytes, kept at `at` (32 bytes SSID, 64 password). */
    private byte[] strings(byte[] args, int skip, int at) {
        String[] parts = new String(args, skip, args.length - skip, StandardCharsets.US_ASCII).split("\0", -1);
        if (parts.length < 2 || at < 0 || at + 96 > flash.length) return frame(2, new byte[0]);
        Arrays.fill(flash, at, at + 96, (byte) 0);
        byte[] ssid = parts[0].getBytes(StandardCharsets.US_ASCII), pw = parts[1].getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ssid, 0, flash, at, Math.min(32, ssid.length));
        System.arraycopy(pw, 0, flash, at + 32, Math.min(64, pw.length));
        return ok();
    }

    private byte[] setInt(byte[] args, int at) {
        if (args.length != 4) return frame(2, new byte[0]);
        System.arraycopy(args, 0, flash, at, 4);
        return ok();
    }

    private byte[] ok() {
        return frame(0, new byte[0]);
    }

    /** A reply frame: payload [0, status, data...], destination 0. */
    static byte[] frame(int status, byte[] data) {
        int len = data.length + 3;
        byte[] f = new byte[len + 8];
        f[0] = 0x7E;
        f[5] = (byte) len;
        f[7] = (byte) (status >> 8);
        f[8] = (byte) status;
        System.arraycopy(data, 0, f, 9, data.length);
        int sum = checksum(Arrays.copyOfRange(f, 5, 6 + len));
        f[6 + len] = (byte) (sum >> 8);
        f[7 + len] = (byte) sum;
        return f;
    }

    /** Ones' complement of the ones' complement sum of big-endian 16-bit words (odd end padded with 0). */
    static int checksum(byte[] d) {
        int sum = 0;
        for (int i = 0; i < d.length; i += 2) {
            sum += ((d[i] & 0xFF) << 8) | (i + 1 < d.length ? d[i + 1] & 0xFF : 0);
            sum = (sum & 0xFFFF) + (sum >>> 16);
        }
        return ~sum & 0xFFFF;
    }

    // What the device keeps, for tests.
    public synchronized String stationSsid() {
        return text(SSID, 32);
    }

    public synchronized String stationPassword() {
        return text(PASSWORD, 64);
    }

    public synchronized int dcuSerial() {
        return ByteBuffer.wrap(flash, DCU_SERIAL, 4).getInt();
    }

    public synchronized int ctRatio() {
        return ByteBuffer.wrap(flash, CT_RATIO, 4).getInt();
    }

    public synchronized int modbusRegister(int reg) {
        return modbus[reg];
    }

    public synchronized List<int[]> relayBytes() {
        return new ArrayList<>(relayBytes);
    }

    public synchronized List<Integer> commands() {
        return new ArrayList<>(commands);
    }

    private String text(int at, int max) {
        int end = at;
        while (end < at + max && flash[end] != 0) end++;
        return new String(flash, at, end - at, StandardCharsets.US_ASCII);
    }
}
