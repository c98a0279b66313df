/*
 * Decodes five event counters from a byte array, keeps their sum and formats them as text. parse
 * reads bytes 0 to 19 by absolute index, so data must hold at least 20 bytes and the buffer's
 * position never moves. toString prints one labelled line per counter plus the total, each ended
 * by the system line separator.
 */
package unnamed;

import java.nio.ByteBuffer;

public class EventCounters {
    public int currentEvents = 0;
    public int powerEvents = 0;
    public int transactionEvents = 0;
    public int otherEvents = 0;
    public int nonRolloverEvents = 0;
    public int totalEvents = 0;

    // Reads five big-endian 32-bit counters and sums them.
    public void parse(byte[] data){
        ByteBuffer buf = ByteBuffer.wrap(data);

        // Bytes are combined most significant first: if unsignedByte yields 0, 0, 1 and 2 for
        // bytes 0 to 3, currentEvents is 256 + 2 = 258.
        currentEvents = ( (ReportUtils.unsignedByte(buf.get(0))<<24) +(ReportUtils.unsignedByte(buf.get(1))<<16) +(ReportUtils.unsignedByte(buf.get(2))<<8)+ReportUtils.unsignedByte(buf.get(3)));
        powerEvents = ( (ReportUtils.unsignedByte(buf.get(4))<<24) +(ReportUtils.unsignedByte(buf.get(5))<<16) +(ReportUtils.unsignedByte(buf.get(6))<<8)+ReportUtils.unsignedByte(buf.get(7)));
        transactionEvents = ( (ReportUtils.unsignedByte(buf.get(8))<<24) +(ReportUtils.unsignedByte(buf.get(9))<<16) +(ReportUtils.unsignedByte(buf.get(10))<<8)+ReportUtils.unsignedByte(buf.get(11)));
        otherEvents = ( (ReportUtils.unsignedByte(buf.get(12))<<24) +(ReportUtils.unsignedByte(buf.get(13))<<16) +(ReportUtils.unsignedByte(buf.get(14))<<8)+ReportUtils.unsignedByte(buf.get(15)));
        nonRolloverEvents = ( (ReportUtils.unsignedByte(buf.get(16))<<24) +(ReportUtils.unsignedByte(buf.get(17))<<16) +(ReportUtils.unsignedByte(buf.get(18))<<8)+ReportUtils.unsignedByte(buf.get(19)));
        // The total is recomputed only here, so it does not follow later direct changes to the
        // public counter fields.
        totalEvents = currentEvents + powerEvents + transactionEvents + otherEvents + nonRolloverEvents;
    }

    @Override
    public String toString() {
        String newLine = System.getProperty("line.separator");
        String s1 = "No. of current related events: "+currentEvents+newLine;
        String s2 = "No. of power related events: "+powerEvents+newLine;
        String s3 = "No. of transaction related events: "+transactionEvents+newLine;
        String s4 = "No. of other events: "+otherEvents+newLine;
        String s5 = "No. of non rollover events: "+nonRolloverEvents+newLine;
        String s6 = "Total no. of events: "+totalEvents+newLine;

        StringBuilder builder = new StringBuilder();
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
        builder.append(s5);
        builder.append(s6);
        return builder.toString();
    }
}
