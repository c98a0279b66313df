/*
 * Decodes a fixed-layout binary meter record into timestamp, energy, voltage and current fields
 * and renders them as a multi-line text report. parse reads fifteen 32-bit little-endian values
 * from absolute byte offsets 0 to 59, scaling energies by 1/100 and voltages and currents by
 * 1/1000. toString formats whatever the fields currently hold, so until parse runs they stay at
 * zero and the timestamp stays at construction time.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class EnergyMeterReading {

    /**
     * Created once per reading in the GMT+5:30 zone; parse replaces only its millisecond value, so
     * the zone still applies when the report is formatted.
     */
    public Calendar timestamp = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

    public double rCurrent = 0;
    public double yCurrent = 0;
    public double bCurrent = 0;

    public double rVoltage = 0;
    public double yVoltage = 0;
    public double bVoltage = 0;

    public double activeEnergyImport = 0;
    public double apparentEnergyImport = 0;
    public double activeEnergyExport = 0;
    public double apparentEnergyExport = 0;
    public double reactiveEnergyQI = 0;
    public double reactiveEnergyQII = 0;
    public double reactiveEnergyQIII = 0;
    public double reactiveEnergyQIV = 0;

    public EnergyMeterReading() {
    }

    /**
     * Input needs at least 60 bytes: ByteBuffer.get(int) is an absolute read that throws
     * IndexOutOfBoundsException past the end and leaves the position unchanged, so the fixed
     * offsets alone define the layout.
     */
    public void parse(byte[] input) {
        /*
         * LittleEndian byte array = [3] [2] [1] [0]
         */
        ByteBuffer bb = ByteBuffer.wrap(input);

        // Byte 3 is the most significant: bytes 0 to 3 of 0x10, 0x27, 0x00, 0x00 give 0x00002710 =
        // 10000. When the shifted top byte sets bit 31, the int sum comes out negative, which the
        // branch below tests.
        int secs = (ReportUtils.unsignedByte(bb.get(3)) << 24) +
                (ReportUtils.unsignedByte(bb.get(2)) << 16) +
                (ReportUtils.unsignedByte(bb.get(1)) << 8) +
                (ReportUtils.unsignedByte(bb.get(0)));

        // Writes the raw seconds value to standard output on every parse.
        System.out.println("secs:" + secs);

        // Both branches subtract 19800 in int arithmetic before widening to milliseconds with
        // 1000L; the negative branch negates the difference, so secs -100 gives 19900 seconds, or
        // 19,900,000 ms.
        if (secs < 0) {
            // signed
            timestamp.setTimeInMillis(-(secs - 19800) * 1000L);
        } else {
            // unsigned
            timestamp.setTimeInMillis((secs - 19800) * 1000L);
        }

        // Energy fields divide by 100.0, so a raw 10000 becomes 100.0; a raw value with bit 31 set
        // yields a negative int and therefore a negative reading.
        activeEnergyImport = ((ReportUtils.unsignedByte(bb.get(7)) << 24) +
                (ReportUtils.unsignedByte(bb.get(6)) << 16) +
                (ReportUtils.unsignedByte(bb.get(5)) << 8) +
                (ReportUtils.unsignedByte(bb.get(4)))) / 100.0000;

        apparentEnergyImport = ((ReportUtils.unsignedByte(bb.get(11)) << 24) +
                (ReportUtils.unsignedByte(bb.get(10)) << 16) +
                (ReportUtils.unsignedByte(bb.get(9)) << 8) +
                (ReportUtils.unsignedByte(bb.get(8)))) / 100.0000;

        activeEnergyExport = ((ReportUtils.unsignedByte(bb.get(15)) << 24) +
                (ReportUtils.unsignedByte(bb.get(14)) << 16) +
                (ReportUtils.unsignedByte(bb.get(13)) << 8) +
                (ReportUtils.unsignedByte(bb.get(12)))) / 100.0000;

        apparentEnergyExport = ((ReportUtils.unsignedByte(bb.get(19)) << 24) +
                (ReportUtils.unsignedByte(bb.get(18)) << 16) +
                (ReportUtils.unsignedByte(bb.get(17)) << 8) +
                (ReportUtils.unsignedByte(bb.get(16)))) / 100.0000;

        reactiveEnergyQI = ((ReportUtils.unsignedByte(bb.get(23)) << 24) +
                (ReportUtils.unsignedByte(bb.get(22)) << 16) +
                (ReportUtils.unsignedByte(bb.get(21)) << 8) +
                (ReportUtils.unsignedByte(bb.get(20)))) / 100.0000;
        reactiveEnergyQII = ((ReportUtils.unsignedByte(bb.get(27)) << 24) +
                (ReportUtils.unsignedByte(bb.get(26)) << 16) +
                (ReportUtils.unsignedByte(bb.get(25)) << 8) +
                (ReportUtils.unsignedByte(bb.get(24)))) / 100.0000;
        reactiveEnergyQIII = ((ReportUtils.unsignedByte(bb.get(31)) << 24) +
                (ReportUtils.unsignedByte(bb.get(30)) << 16) +
                (ReportUtils.unsignedByte(bb.get(29)) << 8) +
                (ReportUtils.unsignedByte(bb.get(28)))) / 100.0000;
        reactiveEnergyQIV = ((ReportUtils.unsignedByte(bb.get(35)) << 24) +
                (ReportUtils.unsignedByte(bb.get(34)) << 16) +
                (ReportUtils.unsignedByte(bb.get(33)) << 8) +
                (ReportUtils.unsignedByte(bb.get(32)))) / 100.0000;

        // Voltages and the currents below use a divisor of 1000.0, so a raw 230500 becomes 230.5.
        rVoltage = ((ReportUtils.unsignedByte(bb.get(39)) << 24) +
                (ReportUtils.unsignedByte(bb.get(38)) << 16) +
                (ReportUtils.unsignedByte(bb.get(37)) << 8) +
                (ReportUtils.unsignedByte(bb.get(36)))) / 1000.0000;
        yVoltage = ((ReportUtils.unsignedByte(bb.get(43)) << 24) +
                (ReportUtils.unsignedByte(bb.get(42)) << 16) +
                (ReportUtils.unsignedByte(bb.get(41)) << 8) +
                (ReportUtils.unsignedByte(bb.get(40)))) / 1000.0000;
        bVoltage = ((ReportUtils.unsignedByte(bb.get(47)) << 24) +
                (ReportUtils.unsignedByte(bb.get(46)) << 16) +
                (ReportUtils.unsignedByte(bb.get(45)) << 8) +
                (ReportUtils.unsignedByte(bb.get(44)))) / 1000.0000;

        rCurrent = ((ReportUtils.unsignedByte(bb.get(51)) << 24) +
                (ReportUtils.unsignedByte(bb.get(50)) << 16) +
                (ReportUtils.unsignedByte(bb.get(49)) << 8) +
                (ReportUtils.unsignedByte(bb.get(48)))) / 1000.0000;
        yCurrent = ((ReportUtils.unsignedByte(bb.get(55)) << 24) +
                (ReportUtils.unsignedByte(bb.get(54)) << 16) +
                (ReportUtils.unsignedByte(bb.get(53)) << 8) +
                (ReportUtils.unsignedByte(bb.get(52)))) / 1000.0000;
        bCurrent = ((ReportUtils.unsignedByte(bb.get(59)) << 24) +
                (ReportUtils.unsignedByte(bb.get(58)) << 16) +
                (ReportUtils.unsignedByte(bb.get(57)) << 8) +
                (ReportUtils.unsignedByte(bb.get(56)))) / 1000.0000;
    }

    @Override
    public String toString() {

        // Line endings follow the platform separator of the running system.
        String newLine = System.getProperty("line.separator");

        String dt = "Date Time: " + ReportUtils.formatDateTimeColon(timestamp) + newLine;

        String rAvgCurrent = "R Avg current (A): " + rCurrent + newLine;
        String yAvgCurrent = "Y Avg current (A): " + yCurrent + newLine;
        String bAvgCurrent = "B Avg current (A): " + bCurrent + newLine;

        // Only voltages are rounded to one decimal, with String.format in the default locale's
        // decimal separator; the other values use Double's default string form, such as 100.0 or
        // 12.345.
        String rAvgVoltage = "R Avg voltage (V): " + String.format("%.1f", rVoltage) + newLine;
        String yAvgVoltage = "Y Avg voltage (V): " + String.format("%.1f", yVoltage) + newLine;
        String bAvgVoltage = "B Avg voltage (V): " + String.format("%.1f", bVoltage) + newLine;

        String bActEngImport = "Block Active Energy Import (kWh): " + activeEnergyImport + newLine;
        String bAppEngImport = "Block Apparent Energy Import (kVAh): " + apparentEnergyImport + newLine;
        String bActEngExport = "Block Active Energy Export (kWh): " + activeEnergyExport + newLine;
        String bAppEngExport = "Block Apparent Energy Export (kVAh): " + apparentEnergyExport + newLine;
        String bReactiveQI = "Block Reactive Energy QI (kVArh): " + reactiveEnergyQI + newLine;
        String bReactiveQII = "Block Reactive Energy QII (kVArh): " + reactiveEnergyQII + newLine;
        String bReactiveQIII = "Block Reactive Energy QIII (kVArh): " + reactiveEnergyQIII + newLine;
        String bReactiveQIV = "Block Reactive Energy QIV (kVArh): " + reactiveEnergyQIV + newLine;

        // The report lists date, currents, voltages and then energies, an order different from the
        // byte order parse reads.
        return dt + rAvgCurrent +
                yAvgCurrent +
                bAvgCurrent +
                rAvgVoltage +
                yAvgVoltage +
                bAvgVoltage +
                bActEngImport +
                bAppEngImport +
                bActEngExport +
                bAppEngExport +
                bReactiveQI +
                bReactiveQII +
                bReactiveQIII +
                bReactiveQIV;
    }
}
