package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Three-phase load survey entries, big-endian, times in seconds shifted by 19800 s like the other
 * three-phase records. A survey block is 44 bytes: time, R/Y/B voltage and current (thousandths),
 * active and apparent import and reactive lag and lead energy (Wh). A daily profile is 20 bytes:
 * time, active and apparent import and export energy (Wh).
 */
public class SurveyProfile3P {
    public Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public double[] voltages = new double[3];
    public double[] currents = new double[3];
    public double activeImport;
    public double apparentImport;
    public double reactiveLag;
    public double reactiveLead;
    public double activeExport;
    public double apparentExport;

    public void parseSurvey(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        dateTime.setTimeInMillis((bb.getInt(0) - 19800) * 1000L);
        for (int i = 0; i < 3; i++) {
            voltages[i] = bb.getInt(4 + i * 4) / 1000.0;
            currents[i] = bb.getInt(16 + i * 4) / 1000.0;
        }
        activeImport = bb.getInt(28);
        apparentImport = bb.getInt(32);
        reactiveLag = bb.getInt(36);
        reactiveLead = bb.getInt(40);
    }

    public void parseDailyProfile(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        dateTime.setTimeInMillis((bb.getInt(0) - 19800) * 1000L);
        activeImport = bb.getInt(4);
        apparentImport = bb.getInt(8);
        activeExport = bb.getInt(12);
        apparentExport = bb.getInt(16);
    }

    public String describeDailyProfile() {
        String nl = System.getProperty("line.separator");
        return "Date Time: " + ReportUtils.formatDateTimeDash(dateTime) + nl
                + "Active Energy Import (kWh): " + activeImport / 1000 + nl
                + "Apparent Energy Import (kVAh): " + apparentImport / 1000 + nl
                + "Active Energy Export (kWh): " + activeExport / 1000 + nl
                + "Apparent Energy Export (kVAh): " + apparentExport / 1000 + nl;
    }

    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");
        String[] phases = {"R", "Y", "B"};
        StringBuilder sb = new StringBuilder();
        sb.append("Date Time: ").append(ReportUtils.formatDateTimeDash(dateTime)).append(nl);
        for (int i = 0; i < 3; i++) {
            sb.append(phases[i]).append(" Voltage (V): ").append(voltages[i]).append(nl);
            sb.append(phases[i]).append(" Current (A): ").append(currents[i]).append(nl);
        }
        sb.append("Active Energy Import (kWh): ").append(activeImport / 1000).append(nl);
        sb.append("Apparent Energy Import (kVAh): ").append(apparentImport / 1000).append(nl);
        sb.append("Reactive Lag Energy (kVArh): ").append(reactiveLag / 1000).append(nl);
        sb.append("Reactive Lead Energy (kVArh): ").append(reactiveLead / 1000).append(nl);
        return sb.toString();
    }
}
