package unnamed;

import java.nio.ByteBuffer;

/**
 * Relay status reply, at least 4 bytes: relay state (1 = connected), control mode (0 automatic,
 * 1 manual), and the reason of the last disconnection as a 2-byte big-endian code (0 none,
 * 1 no credit, 2 over load, 3 tamper, 4 command).
 */
public class RelayStatusRecord {
    public boolean connected;
    public boolean manual;
    public int reason;

    public void parse(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        connected = bb.get(0) == 1;
        manual = bb.get(1) == 1;
        reason = bb.getShort(2) & 0xffff;
    }

    public String describe() {
        String[] reasons = {"none", "no credit", "over load", "tamper", "command"};
        String nl = System.getProperty("line.separator");
        return "Relay: " + (connected ? "connected" : "disconnected") + nl
                + "Control mode: " + (manual ? "manual" : "automatic") + nl
                + "Last disconnection: " + (reason < reasons.length ? reasons[reason] : String.valueOf(reason)) + nl;
    }
}
