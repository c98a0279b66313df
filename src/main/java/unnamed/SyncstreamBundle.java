package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One Syncstream sample, 34 big-endian bytes: time (seconds, shifted by 19800 s), sample number
 * (2 bytes), then voltage and current (thousandths), active and reactive power (W), active and
 * reactive energy (Wh) and frequency (hundredths), 4 bytes each.
 */
public class SyncstreamBundle {
    public Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public int sampleNumber;
    public double voltage;
    public double current;
    public int activePower;
    public int reactivePower;
    public double activeEnergy;
    public double reactiveEnergy;
    public double frequency;

    public void parse(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        dateTime.setTimeInMillis((bb.getInt(0) - 19800) * 1000L);
        sampleNumber = bb.getShort(4) & 0xffff;
        voltage = bb.getInt(6) / 1000.0;
        current = bb.getInt(10) / 1000.0;
        activePower = bb.getInt(14);
        reactivePower = bb.getInt(18);
        activeEnergy = bb.getInt(22);
        reactiveEnergy = bb.getInt(26);
        frequency = bb.getInt(30) / 100.0;
    }

    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");
        return "Date Time: " + ReportUtils.formatDateTimeDash(dateTime) + nl
                + "Sample No: " + sampleNumber + nl
                + "Voltage (V): " + voltage + nl
                + "Current (A): " + current + nl
                + "Active Power (W): " + activePower + nl
                + "Reactive Power (VAr): " + reactivePower + nl
                + "Active Energy (kWh): " + activeEnergy / 1000 + nl
                + "Reactive Energy (kVArh): " + reactiveEnergy / 1000 + nl
                + "Frequency (Hz): " + frequency + nl;
    }
}
