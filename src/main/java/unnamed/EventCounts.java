/*
 * Decodes seven event counters from a byte block, derives their total, and formats all eight as
 * labelled lines. The fields only hold decoded values after parse runs; until then the constructor
 * leaves each at zero. Each counter occupies four consecutive bytes, highest byte first, at
 * offsets 0 through 27, in the order the fields are declared.
 */
package unnamed;

import java.nio.ByteBuffer;

public class EventCounts {

    public int voltageEvents;
    public int currentEvents;
    public int powerEvents;
    public int transactionEvents;
    public int nonRolloverEvents;
    public int controlEvents;
    public int otherEvents;
    public int totalEvents;

    public EventCounts() {
        voltageEvents = 0;
        currentEvents = 0;
        powerEvents = 0;
        transactionEvents = 0;

        nonRolloverEvents = 0;

        controlEvents = 0;
        otherEvents = 0;

        totalEvents = 0;
    }

    public void parse(byte[] buffer) {
        // The buffer must hold at least 28 bytes. A shorter one makes bb.get throw
        // IndexOutOfBoundsException partway through, leaving the earlier fields already updated.
        ByteBuffer bb = ByteBuffer.wrap(buffer);

        // Bytes are combined by shifting and adding, e.g. 00 00 01 2C gives (1 << 8) + 0x2C = 300.
        // A top-byte value of 128 or more, shifted by 24, sets the int's sign bit and gives a
        // negative count.
        voltageEvents = (ReportUtils.unsignedByte(bb.get(0)) << 24) +
                (ReportUtils.unsignedByte(bb.get(1)) << 16) +
                (ReportUtils.unsignedByte(bb.get(2)) << 8) +
                (ReportUtils.unsignedByte(bb.get(3)));
        currentEvents = (ReportUtils.unsignedByte(bb.get(4)) << 24) +
                (ReportUtils.unsignedByte(bb.get(5)) << 16) +
                (ReportUtils.unsignedByte(bb.get(6)) << 8) +
                (ReportUtils.unsignedByte(bb.get(7)));
        powerEvents = (ReportUtils.unsignedByte(bb.get(8)) << 24) +
                (ReportUtils.unsignedByte(bb.get(9)) << 16) +
                (ReportUtils.unsignedByte(bb.get(10)) << 8) +
                (ReportUtils.unsignedByte(bb.get(11)));
        transactionEvents = (ReportUtils.unsignedByte(bb.get(12)) << 24) +
                (ReportUtils.unsignedByte(bb.get(13)) << 16) +
                (ReportUtils.unsignedByte(bb.get(14)) << 8) +
                (ReportUtils.unsignedByte(bb.get(15)));

        nonRolloverEvents = (ReportUtils.unsignedByte(bb.get(16)) << 24) +
                (ReportUtils.unsignedByte(bb.get(17)) << 16) +
                (ReportUtils.unsignedByte(bb.get(18)) << 8) +
                (ReportUtils.unsignedByte(bb.get(19)));

        controlEvents = (ReportUtils.unsignedByte(bb.get(20)) << 24) +
                (ReportUtils.unsignedByte(bb.get(21)) << 16) +
                (ReportUtils.unsignedByte(bb.get(22)) << 8) +
                (ReportUtils.unsignedByte(bb.get(23)));
        otherEvents = (ReportUtils.unsignedByte(bb.get(24)) << 24) +
                (ReportUtils.unsignedByte(bb.get(25)) << 16) +
                (ReportUtils.unsignedByte(bb.get(26)) << 8) +
                (ReportUtils.unsignedByte(bb.get(27)));

        // The total is plain int addition of the seven counters, so a sum past Integer.MAX_VALUE
        // wraps around to a negative number.
        totalEvents = voltageEvents + currentEvents + powerEvents + transactionEvents +
                nonRolloverEvents + controlEvents + otherEvents;
    }

    @Override
    public String toString() {
        String newLine = System.getProperty("line.separator");
        return "No. of voltage related events: " + voltageEvents + newLine +
                "No. of current related events: " + currentEvents + newLine +
                "No. of power related events: " + powerEvents + newLine +
                "No. of transaction related events: " + transactionEvents + newLine +
                "No. of non rollover events: " + nonRolloverEvents + newLine +
                "No. of control related events: " + controlEvents + newLine +
                "No. of other events: " + otherEvents + newLine +
                "Total no. of events: " + totalEvents + newLine;
    }
}
