/*
 * Decodes an 8-byte binary header plus text into a Calendar timestamp and a message, and toString
 * prints both on separate lines. Bytes 0–1 hold the year low byte first, byte 2 the 1-based month,
 * byte 3 the day, and bytes 5–7 hour, minute and second. Byte 4 is not read. Text starts at byte
 * 8.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;

public class TimeStampMessage {
    public Calendar timeStamp = Calendar.getInstance();
    public String message = "";

    public void parse(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        Calendar cal = Calendar.getInstance();
        byte[] shortInInt = new byte[2];
        // ByteBuffer reads big-endian, so swapping the two bytes decodes a little-endian year. For
        // example, 0x34 then 0x12 becomes 0x1234, which is 4660.
        shortInInt[1] = byteBuffer.get(0);
        shortInInt[0] = byteBuffer.get(1);
        cal.set(Calendar.YEAR, ByteBuffer.wrap(shortInInt).getShort(0));
        cal.set(Calendar.MONTH, byteBuffer.get(2) - 1); // month adjust
        cal.set(Calendar.DAY_OF_MONTH, byteBuffer.get(3));
        cal.set(Calendar.HOUR_OF_DAY, byteBuffer.get(5));
        cal.set(Calendar.MINUTE, byteBuffer.get(6));
        cal.set(Calendar.SECOND, byteBuffer.get(7));
        this.timeStamp = cal;

        // The end index is exclusive, so the final byte is excluded. An array of exactly 8 bytes
        // makes the range inverted and throws. Decoding uses the platform default charset.
        this.message = new String(Arrays.copyOfRange(bytes, 8, bytes.length - 1));
    }

    @Override
    public String toString() {
        String newLine = System.getProperty("line.separator");
        String str = "timeStamp: " + ReportUtils.formatDateTimeDash(timeStamp) + newLine;
        str += "message: " + this.message + newLine;
        return str;
    }
}
