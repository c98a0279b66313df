package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * ISM three-phase event record, big-endian. The 6-byte form is only the event code (2 bytes) and
 * its time (seconds, shifted by 19800 s); the 54-byte form adds the snapshot: R, Y, B voltage and
 * current (thousandths), power factor of the three phases (thousandths), active and apparent
 * energy (Wh), all 4 bytes.
 */
public class EventRecordIsm3P {
    public int eventCode;
    public Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public boolean hasSnapshot;
    public double[] voltages = new double[3];
    public double[] currents = new double[3];
    public double[] powerFactors = new double[3];
    public double activeEnergy;
    public double apparentEnergy;

    public void parse(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        eventCode = bb.getShort(0) & 0xffff;
        dateTime.setTimeInMillis((bb.getInt(2) - 19800) * 1000L);
        hasSnapshot = data.length >= 54;
        if (hasSnapshot) {
            for (int i = 0; i < 3; i++) {
                voltages[i] = bb.getInt(6 + i * 4) / 1000.0;
                currents[i] = bb.getInt(18 + i * 4) / 1000.0;
                powerFactors[i] = bb.getInt(30 + i * 4) / 1000.0;
            }
            activeEnergy = bb.getInt(42);
            apparentEnergy = bb.getInt(46);
        }
    }

    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append("Event Code: ").append(eventCode).append(nl);
        sb.append("Date Time: ").append(ReportUtils.formatDateTimeDash(dateTime)).append(nl);
        if (hasSnapshot) {
            String[] phases = {"R", "Y", "B"};
            for (int i = 0; i < 3; i++) {
                sb.append(phases[i]).append(" Voltage (V): ").append(voltages[i]).append(nl);
                sb.append(phases[i]).append(" Current (A): ").append(currents[i]).append(nl);
                sb.append(phases[i]).append(" Power Factor: ").append(powerFactors[i]).append(nl);
            }
            sb.append("Active Energy (kWh): ").append(activeEnergy / 1000).append(nl);
            sb.append("Apparent Energy (kVAh): ").append(apparentEnergy / 1000).append(nl);
        }
        return sb.toString();
    }
}
