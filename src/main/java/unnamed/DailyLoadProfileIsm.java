package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * ISM daily load profile entry, 20 big-endian bytes: time (seconds, shifted back by 19800 s as in
 * EnergyReading), then active import, apparent import, active export and apparent export energy in
 * Wh.
 */
public class DailyLoadProfileIsm {
    public Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public double activeImport = 0;
    public double apparentImport = 0;
    public double activeExport = 0;
    public double apparentExport = 0;

    public void parse(byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data);
        calendar.setTimeInMillis((buf.getInt(0) - 19800) * 1000L);
        activeImport = buf.getInt(4);
        apparentImport = buf.getInt(8);
        activeExport = buf.getInt(12);
        apparentExport = buf.getInt(16);
    }

    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");
        return "Date Time: " + ReportUtils.formatDateTimeDash(calendar) + nl
                + "Active Energy Import (kWh): " + activeImport / 1000 + nl
                + "Apparent Energy Import (kVAh): " + apparentImport / 1000 + nl
                + "Active Energy Export (kWh): " + activeExport / 1000 + nl
                + "Apparent Energy Export (kVAh): " + apparentExport / 1000 + nl;
    }
}
