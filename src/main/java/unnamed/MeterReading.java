/*
 * Decodes a fixed 28-byte meter record into a timestamp and six scaled readings, and renders them
 * as labelled lines. parse overwrites the public fields on each call, and toString reads them
 * back, so before parse runs it shows zeros and the creation time. Each field is a 32-bit value
 * stored low byte first at a fixed offset.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class MeterReading {
    /**
     * Each instance has its own calendar fixed to the GMT+5:30 zone; parse sets it and toString
     * formats it.
     */
    public Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public double voltage = 0;
    public double current=0;
    public double realEnergyImport = 0;
    public double apparentEnergyImport = 0;
    public double activeEnergyExport = 0;
    public double apparentEnergyExport = 0;

    public MeterReading(){

    }
    /**
     * The array needs at least 28 bytes. ByteBuffer's absolute get throws
     * IndexOutOfBoundsException on a shorter one, and fields set by earlier blocks keep their new
     * values.
     */
    public void parse(byte[] byBuf) {
        ByteBuffer buffer = ByteBuffer.wrap(byBuf);
        int secs=0;
        {
            //Date Time
            int epocSecs_read = (ReportUtils.unsignedByte(buffer.get(3))<<24)
                    + (ReportUtils.unsignedByte(buffer.get(2))<<16) + (ReportUtils.unsignedByte(buffer.get(1))<<8)
                    + (ReportUtils.unsignedByte(buffer.get(0)));
            // secs only feeds the debug print below.
            secs = epocSecs_read;
            System.out.println("secs:"+secs);
            if (epocSecs_read < 0) {
                // The 19800 subtracted is 5.5 hours in seconds, the same as the calendar's zone
                // offset. A value whose top byte has its high bit set is negated after the
                // subtraction, so -1 gives -(-1 - 19800) * 1000 = 19801000 ms.
                calendar.setTimeInMillis( -(epocSecs_read - 19800)*1000L);
            }
            else {
                // The subtraction is done in int, and the result is widened to long only by the
                // multiply with 1000L.
                calendar.setTimeInMillis((epocSecs_read-19800)*1000L);
            }
        }
        {
            //Real Energy Imp(kWh)
            int lRealEnergyMagValue =
                   (ReportUtils.unsignedByte(buffer.get(7))<<24)
                    + (ReportUtils.unsignedByte(buffer.get(6))<<16) + (ReportUtils.unsignedByte(buffer.get(5))<<8)
                    + (ReportUtils.unsignedByte(buffer.get(4)));
            // Energy counters are in hundredths, so a combined value of 123456 becomes 1234.56.
            this.realEnergyImport = ((double) lRealEnergyMagValue) / 100;

        }
        {
            //Apparent Energy Imp(kVAh)
           int lApparentEnergyMagValue =
                   (ReportUtils.unsignedByte(buffer.get(11))<<24)
                    + (ReportUtils.unsignedByte(buffer.get(10))<<16) + (ReportUtils.unsignedByte(buffer.get(9))<<8)
                    + (ReportUtils.unsignedByte(buffer.get(8)));
            this.apparentEnergyImport = ((double) lApparentEnergyMagValue) / 100;
        }
        {
            //Block Active Energy Exp (KWh)
           int lActiveEnergyExpMagValue =
                   (ReportUtils.unsignedByte(buffer.get(15))<<24)
                    + (ReportUtils.unsignedByte(buffer.get(14))<<16) + (ReportUtils.unsignedByte(buffer.get(13))<<8)
                    + (ReportUtils.unsignedByte(buffer.get(12)));
            this.activeEnergyExport = ((double) lActiveEnergyExpMagValue) / 100;

        }
        {
            //Block Apparent Energy Exp (KVAh)
           int lApparentEnergyExpValue =
                   (ReportUtils.unsignedByte(buffer.get(19))<<24)
                    + (ReportUtils.unsignedByte(buffer.get(18))<<16) + (ReportUtils.unsignedByte(buffer.get(17))<<8)
                    + (ReportUtils.unsignedByte(buffer.get(16)));
            this.apparentEnergyExport = ((double) lApparentEnergyExpValue) / 100;

        }
        {
           int lvoltage =
                   (ReportUtils.unsignedByte(buffer.get(23))<<24)
                    + (ReportUtils.unsignedByte(buffer.get(22))<<16) + (ReportUtils.unsignedByte(buffer.get(21))<<8)
                    + (ReportUtils.unsignedByte(buffer.get(20)));
            // Voltage and current are in thousandths, so 230500 reads as 230.5 V.
            this.voltage = ((double) lvoltage) / 1000;

        }
        {
            int lcurrent =
                    (ReportUtils.unsignedByte(buffer.get(27))<<24)
                    + (ReportUtils.unsignedByte(buffer.get(26))<<16) + (ReportUtils.unsignedByte(buffer.get(25))<<8)
                    + (ReportUtils.unsignedByte(buffer.get(24)));
            this.current = ((double) lcurrent) / 1000;
        }
    }
    @Override
    public String toString() {
        String NewLine = System.getProperty("line.separator");
        String strCache = "Date Time: " + ReportUtils.formatDateTimeDash(calendar) + NewLine;
        // Only voltage is fixed to three decimals. The other values use Double's default text, so
        // 5 prints as 5.0.
        strCache += "Voltage(V): " + String.format("%.3f", voltage) + NewLine;
        strCache += "Current(A): " + String.valueOf(current) + NewLine;
        strCache += "Block Real Energy Imp(kWh): " + String.valueOf(realEnergyImport) + NewLine;
        strCache += "Block Apparent Energy Imp(kVAh): " + String.valueOf(apparentEnergyImport) + NewLine;
        strCache += "Block Active Energy Exp(kWh): " + String.valueOf(activeEnergyExport) + NewLine;
        strCache += "Block Apparent Energy Exp(kVAh): " + String.valueOf(apparentEnergyExport) + NewLine;
        return strCache;
    }
}
