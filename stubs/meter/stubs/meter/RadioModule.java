/*
 * Part of the meter stand-in (see MeterStandIn), which stands in for the USB dongle and the meters
 * behind it: neither can be had here. This is the dongle's own radio module (a Radiocrafts
 * Tinymesh module) in its config mode, as RcShell drives it.
 *
 * The config frame, bytes 0x01 to 0x40 then a code twice, enters config mode with code 12 (the
 * module answers the prompt '>') and resets the module with code 0 (it leaves config mode). In
 * config mode every byte is a command to the module, and the meters are out of reach:
 *   'M', then register and value pairs up to 0xFF in a register's place: writes them, then '>';
 *   'Y' and a register: answers its value, then '>';
 *   'R' / 'G': router / gateway, then '>';
 *   'X': leaves config mode.
 * Other bytes are ignored. The registers RcShell names: 0 channel, 3 mode (0 packet, 1
 * transparent), 49-52 network (system id), 69-72 address (unique id). They start with the seed's
 * CHANNEL and NETWORK (the meters' own: the dongle reaches them) and the dongle's address 0.0.0.0.
 */
package stubs.meter;

import com.ftdi.j2xx.FT_Device;

public class RadioModule {
    public static final int ENTRY_LENGTH = 66;
    public static final int CONFIG = 12;
    public static final int CHANNEL = 0, NETWORK = 49;
    public static final byte PROMPT = '>';

    public final byte[] registers = new byte[256];
    public boolean configMode;
    public boolean gateway;
    /** The command under way ('M' or 'Y'), 0 while waiting for one. */
    public int command;
    /** 'M': the register of the pair under way, -1 while waiting for one. */
    public int register = -1;

    public RadioModule(int channel, int network) {
        registers[CHANNEL] = (byte) channel;
        registers[NETWORK] = (byte) network;
    }

    /** The code of the config frame starting at i, or -1 if none starts there. */
    public static int entryCode(byte[] data, int i) {
        if (data.length - i < ENTRY_LENGTH) return -1;
        for (int k = 0; k < 64; k++) {
            if (data[i + k] != k + 1) return -1;
        }
        return data[i + 64] == data[i + 65] ? data[i + 64] & 0xff : -1;
    }

    public void entry(int code, FT_Device device) {
        command = 0;
        register = -1;
        configMode = code == CONFIG;
        if (configMode) {
            device.deliver(new byte[]{PROMPT});
        }
        System.out.println("radio module stand-in: " + (configMode ? "config mode" : "reset"));
    }

    /** One byte written while in config mode. */
    public void config(byte b, FT_Device device) {
        int value = b & 0xff;
        if (command == 'Y') {
            command = 0;
            device.deliver(new byte[]{registers[value], PROMPT});
        } else if (command == 'M') {
            if (register < 0 && value == 0xFF) {
                command = 0;
                device.deliver(new byte[]{PROMPT});
            } else if (register < 0) {
                register = value;
            } else {
                registers[register] = b;
                System.out.println("radio module stand-in: register " + register + " = " + value);
                register = -1;
            }
        } else if (value == 'M' || value == 'Y') {
            command = value;
        } else if (value == 'R' || value == 'G') {
            gateway = value == 'G';
            device.deliver(new byte[]{PROMPT});
        } else if (value == 'X') {
            configMode = false;
            System.out.println("radio module stand-in: left config mode");
        }
    }
}
