package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Monthly maximum demand record, with a method to convert it to bytes.
 */
public class MaxDemandRecord {
    public int demand;
    public Date timestamp;
    public String month;

    public byte[] toBytes(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.timestamp);

        // Demand is stored high 16 bits first, with each half low byte first. For example,
        // 0x01020304 gives bytes 02 01 04 03. The year is stored low byte first.
        byte[] buff = new byte[12];
        //storing demand in 4 bytes as integer value (0 d.p)
        buff[1] = (byte)((demand & 0xFF000000) >>> 0x18);
        buff[0] = (byte)((demand & 0x00FF0000) >>> 0x10);
        buff[3] = (byte)((demand & 0x0000FF00) >>> 0x8);
        buff[2] = (byte)((demand  & 0x000000FF) >>> 0x0);

        //year month day week hour minute second.
        buff[5] = (byte)((calendar.get(Calendar.YEAR) & 0x0000FF00) >>> 0x8); //year msb
        buff[4] = (byte)((calendar.get(Calendar.YEAR) & 0x000000FF) >>> 0x0); //year lsb
        // Calendar months start at 0, so 1 is added to store 1 to 12.
        buff[6] = (byte)(((calendar.get(Calendar.MONTH)+1) & 0x000000FF) >>> 0x0); //month
        buff[7] = (byte)((calendar.get(Calendar.DAY_OF_MONTH) & 0x000000FF) >>> 0x0); //day
        // The week byte is always written as 0.
        buff[8] = (byte)((0) & 0x000000FF); //week
        buff[9] = (byte)((calendar.get(Calendar.HOUR_OF_DAY) & 0x000000FF) >>> 0x0); //hour
        buff[10] = (byte)((calendar.get(Calendar.MINUTE) & 0x000000FF)  >>> 0x0); //minute
        buff[11] = (byte)((calendar.get(Calendar.SECOND) & 0x000000FF)  >>> 0x0); //second

        return buff;
    }

    @Override
    public String toString() {
        String CRLF = System.getProperty("line.separator");
        String header = this.getClass().getName()+" Object {"+CRLF;
        // The month string must be numeric or this throws. The shown value is 7 less, so "10"
        // prints as 3.
        String monthStr = "MD month: "+ (Integer.parseInt(month)-7)+CRLF;
        String demandStr = "MD Value: " + demand + " watts" + CRLF;
        String timeStr = "MD Timestamp: "+ this.timestamp + CRLF+"}";

        return header+monthStr+demandStr+timeStr;
    }
}
