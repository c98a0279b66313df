package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * ISM single-phase metering bundle, 28 big-endian bytes: time (seconds, shifted by 19800 s like
 * the other records), voltage and current in thousandths, active power in watts, active and
 * apparent energy in Wh, power factor in thousandths (2 bytes), frequency in hundredths (2 bytes).
 */
public class BundleIsm {
    public Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public double voltage = 0;
    public double current = 0;
    public int activePower = 0;
    public double activeEnergy = 0;
    public double apparentEnergy = 0;
    public double powerFactor = 0;
    public double frequency = 0;

    public void parse(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        dateTime.setTimeInMillis((bb.getInt(0) - 19800) * 1000L);
        voltage = bb.getInt(4) / 1000.0;
        current = bb.getInt(8) / 1000.0;
        activePower = bb.getInt(12);
        activeEnergy = bb.getInt(16);
        apparentEnergy = bb.getInt(20);
        powerFactor = bb.getShort(24) / 1000.0;
        frequency = bb.getShort(26) / 100.0;
    }

    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");
        return "Date Time: " + ReportUtils.formatDateTimeDash(dateTime) + nl
                + "Voltage (V): " + voltage + nl
                + "Current (A): " + current + nl
                + "Active Power (W): " + activePower + nl
                + "Active Energy (kWh): " + activeEnergy / 1000 + nl
                + "Apparent Energy (kVAh): " + apparentEnergy / 1000 + nl
                + "Power Factor: " + powerFactor + nl
                + "Frequency (Hz): " + frequency + nl;
    }
}
