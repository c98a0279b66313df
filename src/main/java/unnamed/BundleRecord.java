package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

/**
 * The 30-byte bundle a set command answers with (MeterProtocol.writeValue), little-endian: the
 * meter time as year (2 bytes), month, day, an unused byte, hour, minute, second, then voltage and
 * current in thousandths, active power in W, active energy in Wh and credits (4 bytes each), and
 * the relay state and tamper bits (1 byte each).
 */
public class BundleRecord {
    public Calendar dateTime = Calendar.getInstance();
    public double voltage;
    public double current;
    public int activePower;
    public double activeEnergy;
    public int credits;
    public boolean relayOn;
    public int tamperBits;

    public void parse(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        dateTime.set(bb.getShort(0), bb.get(2) - 1, bb.get(3), bb.get(5), bb.get(6), bb.get(7));
        voltage = bb.getInt(8) / 1000.0;
        current = bb.getInt(12) / 1000.0;
        activePower = bb.getInt(16);
        activeEnergy = bb.getInt(20);
        credits = bb.getInt(24);
        relayOn = bb.get(28) != 0;
        tamperBits = bb.get(29) & 0xff;
    }

    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");
        return "Date Time: " + ReportUtils.formatDateTimeDash(dateTime) + nl
                + "Voltage (V): " + voltage + nl
                + "Current (A): " + current + nl
                + "Active Power (W): " + activePower + nl
                + "Active Energy (kWh): " + activeEnergy / 1000 + nl
                + "Credits: " + credits + nl
                + "Relay: " + (relayOn ? "ON" : "OFF") + nl
                + "Tamper Bits: " + Integer.toBinaryString(tamperBits) + nl;
    }
}
