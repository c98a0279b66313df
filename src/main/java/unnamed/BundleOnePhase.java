package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Single-phase metering bundle, 49 big-endian bytes: eleven 4-byte fields (time in seconds shifted
 * by 19800 s, serial number, voltage, phase and neutral current in thousandths, active power in W,
 * active, apparent and reactive energy in Wh, power factor in thousandths, maximum demand in W),
 * then frequency in hundredths (2 bytes at 44), the tamper bits (2 bytes at 46) and the relay state
 * (byte 48).
 */
public class BundleOnePhase {
    public Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public int serialNumber;
    public double voltage;
    public double phaseCurrent;
    public double neutralCurrent;
    public int activePower;
    public double activeEnergy;
    public double apparentEnergy;
    public double reactiveEnergy;
    public double powerFactor;
    public int maximumDemand;
    public double frequency;
    public int tamperBits;
    public boolean relayOn;

    public void parse(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        dateTime.setTimeInMillis((bb.getInt(0) - 19800) * 1000L);
        serialNumber = bb.getInt(4);
        voltage = bb.getInt(8) / 1000.0;
        phaseCurrent = bb.getInt(12) / 1000.0;
        neutralCurrent = bb.getInt(16) / 1000.0;
        activePower = bb.getInt(20);
        activeEnergy = bb.getInt(24);
        apparentEnergy = bb.getInt(28);
        reactiveEnergy = bb.getInt(32);
        powerFactor = bb.getInt(36) / 1000.0;
        maximumDemand = bb.getInt(40);
        frequency = bb.getShort(44) / 100.0;
        tamperBits = bb.getShort(46) & 0xffff;
        relayOn = bb.get(48) != 0;
    }

    public String toResult() {
        String nl = System.getProperty("line.separator");
        return "Date Time: " + ReportUtils.formatDateTimeDash(dateTime) + nl
                + "Meter Serial No: " + serialNumber + nl
                + "Voltage (V): " + voltage + nl
                + "Phase Current (A): " + phaseCurrent + nl
                + "Neutral Current (A): " + neutralCurrent + nl
                + "Active Power (W): " + activePower + nl
                + "Active Energy (kWh): " + activeEnergy / 1000 + nl
                + "Apparent Energy (kVAh): " + apparentEnergy / 1000 + nl
                + "Reactive Energy (kVArh): " + reactiveEnergy / 1000 + nl
                + "Power Factor: " + powerFactor + nl
                + "Maximum Demand (W): " + maximumDemand + nl
                + "Frequency (Hz): " + frequency + nl
                + "Tamper Bits: " + Integer.toBinaryString(tamperBits) + nl
                + "Relay: " + (relayOn ? "ON" : "OFF") + nl;
    }
}
