/*
 * Decodes a 12-byte big-endian record into a timestamp and two cumulative energy counters, held in
 * public fields that toString prints.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class EnergyReading {
  public Calendar calendar =
      Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
  public double realEnergy = 0;
  public double apparentEnergy = 0;
  
  public void parse(final byte[] data) {
    final ByteBuffer buf = ByteBuffer.wrap(data);
    // ByteBuffer reads big-endian by default; bytes 0-3 hold the timestamp, 4-7 and 8-11 the two
    // energies.
    final int timeStamp = buf.getInt(0);
    // The timestamp is shifted back by 19800 s (5:30 h) before use
    if (timeStamp < 0) {
      calendar.setTimeInMillis(-(timeStamp - 19800) * 1000L);
    } else {
      // For example, a timestamp of 19800 gives epoch millisecond 0.
      calendar.setTimeInMillis((timeStamp - 19800) * 1000L);
    }
    realEnergy = buf.getInt(4) / 1.0;
    apparentEnergy = buf.getInt(8) / 1.0;
  }
  
  @Override
  public String toString() {
    String repr = "";
    final String NEW_LINE = System.getProperty("line.separator");
    
    repr += "Date Time: " + ReportUtils.formatDateTimeDash(calendar) + NEW_LINE;
    // Stored counts are divided by 1000 for display.
    repr += "Cumulative Real Energy (kWh): " + (realEnergy / (1000)) + NEW_LINE;
    repr += "Cumulative Apparent Energy(kVAh): " + (apparentEnergy / (1000)) +
        NEW_LINE;
    
    return repr;
  }
  
}
