/*
 * Holds deduction settings, a start time plus day and credit counts, and packs them into a 12-byte
 * record. The constructor starts from the current time and zero counts, and the setters replace
 * single fields. serialize reads whatever the fields hold at that moment, so call it after the
 * setters.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeductionParams {

    public Date startTime;
    public short daysPerDeduction;
    public short minCreditsPerDeduction;

    public DeductionParams() {
        startTime = Calendar.getInstance().getTime();
        daysPerDeduction = 0;
        minCreditsPerDeduction = 0;
    }

    public byte[] serialize() {
        Calendar c = Calendar.getInstance();
        c.setTime(startTime);

        // Layout, low byte first for two-byte values: 0-1 year, 2 month, 3 day of month, 4 always
        // zero, 5 hour, 6 minute, 7 second, 8-9 minimum credits, 10-11 days per deduction.
        byte[] data = new byte[12];

        data[1] = (byte) ((c.get(Calendar.YEAR) & 0xFF00) >>> 8);
        data[0] = (byte) ((c.get(Calendar.YEAR) & 0xFF >>> 0));

        // Calendar.MONTH counts from zero, so one is added to store months as 1 to 12.
        data[2] = (byte) ((c.get(Calendar.MONTH)+1 & 0xFF) >>> 0);

        data[3] = (byte) ((c.get(Calendar.DAY_OF_MONTH) & 0xFF) >>> 0);

        data[4] = (byte) ((0 & 0xFF)>>>0);

        data[5] = (byte) ((c.get(Calendar.HOUR_OF_DAY) & 0xFF) >>> 0);

        data[6] = (byte) ((c.get(Calendar.MINUTE) & 0xFF) >>> 0);

        data[7] = (byte) ((c.get(Calendar.SECOND) & 0xFF) >>> 0);

        // Example: 300 credits is 0x012C, giving data[8] = 0x2C and data[9] = 0x01.
        data[9] = (byte) ((minCreditsPerDeduction & 0xFF00) >>> 8);
        data[8] = (byte) ((minCreditsPerDeduction & 0xFF) >>> 0);

        data[11] = (byte) ((daysPerDeduction & 0xFF00) >>> 8);
        data[10] = (byte) ((daysPerDeduction & 0xFF) >>> 0);

        System.out.println("DD params serialize byte array   " + ReportUtils.bytesToHex(data));


        return data;
    }

    public void setStartTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        startTime = c.getTime();
    }

    public void setDaysPerDeduction(short days) {
        daysPerDeduction = days;
    }

    public void setMinCreditsPerDeduction(short credits) {
        minCreditsPerDeduction = credits;
    }

    @Override
    public String toString() {
        String newLine = System.getProperty("line.separator");
        return this.getClass().getName() + " Object {" + newLine +
                "start_time: " + DateFormat.getDateTimeInstance().format(startTime) + newLine +
                "min credits per deduction: " + minCreditsPerDeduction + newLine +
                "days per deduction: " + daysPerDeduction + newLine + "}";
    }
}
