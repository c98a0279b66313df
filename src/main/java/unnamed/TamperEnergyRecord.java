/*
 * Reads a 14-byte tamper energy record at fixed offsets and renders it as text. parse fills the
 * start and end times, consumed energy and the flag byte from a big-endian buffer, skipping offset
 * 0. toString formats the times through ReportUtils, shows energy in kWh, and names each set flag
 * bit from highest to lowest. toString changes tamperFlags while it works and restores it before
 * returning.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * data_len:   14, name: tamper_energy_record
 */
public class TamperEnergyRecord {
    /* start_time   */
    public Calendar startTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

    /* end_time   */
    public Calendar endTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

    /* tamper_flags */
    public byte tamperFlags = 0x00;

    /* energy_consumed */
    public int energyConsumed = 0;

    /**
     * ByteBuffer defaults to big-endian; the array needs at least 14 bytes or the reads throw
     * IndexOutOfBoundsException. A raw start value of 1000019800 gives 1000000000 seconds, i.e.
     * 1000000000000 ms.
     */
    public void parse(byte[] msg_data) {
        ByteBuffer bb = ByteBuffer.wrap(msg_data);

        /* start_time, seconds shifted back by the +5:30 offset */
        startTime.setTimeInMillis((bb.getInt(0x01) - 19800) * 1000L);
        /* end_time */
        endTime.setTimeInMillis((bb.getInt(0x05) - 19800) * 1000L);

        /* energy_consumed */
        energyConsumed = bb.getInt(0x09);

        /* tamper_flags */
        tamperFlags = bb.get(0x0d);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        buf.append("start_time: " + ReportUtils.formatDateTimeColon(startTime) + newLine);
        buf.append("end_time: " + ReportUtils.formatDateTimeColon(endTime) + newLine);
        // Shown as watt-hours divided by 1000, so 1500 prints 1.5.
        buf.append("energy consumed (KWH): " + energyConsumed * 1.0 / 1000 + newLine);
        StringBuilder flagsBuf = new StringBuilder(5000);
        // The checks below clear bits by subtraction on the field itself, so the original value is
        // kept here and put back after the loop of tests.
        byte savedFlags = tamperFlags;
        // A byte is signed, so 0x81 is -127 and a plain >= 0x80 test would miss it; masking with
        // 0xFF fixes that. Subtracting 0x80 then wraps -127 to 1, leaving a value from 0 to 0x7F.
        // For example, 0x85 yields the bit 7 text, then MAGNETIC, then EARTH.
        if ((tamperFlags & 0xFF) >= 0x80) {
            flagsBuf.append("Bit 7 of flag_list was unexpectedly set. ");
            tamperFlags -= 0x80;
        }
        // With bit 7 cleared the value is non-negative, so each >= test against a descending power
        // of two finds the highest remaining bit, and the subtraction clears it.
        if (tamperFlags >= 0x40) {
            flagsBuf.append("Bit 6 of flag_list was unexpectedly set. ");
            tamperFlags -= 0x40;
        }
        if (tamperFlags >= 0x20) {
            flagsBuf.append("NEUTRAL_DISTURBANCE ");
            tamperFlags -= 0x20;
        }
        if (tamperFlags >= 0x10) {
            flagsBuf.append("NEUTRAL_MISSING ");
            tamperFlags -= 0x10;
        }
        if (tamperFlags >= 0x08) {
            flagsBuf.append("COVER_OPEN ");
            tamperFlags -= 0x08;
        }
        if (tamperFlags >= 0x04) {
            flagsBuf.append("MAGNETIC ");
            tamperFlags -= 0x04;
        }
        if (tamperFlags >= 0x02) {
            flagsBuf.append("LINE_LOAD_REVERSAL ");
            tamperFlags -= 0x02;
        }
        if (tamperFlags >= 0x01) {
            flagsBuf.append("EARTH ");
            tamperFlags -= 0x01;
        }

        tamperFlags = savedFlags;
        buf.append("tamper_flags: [" + flagsBuf.toString() + "]" + newLine);

        return buf.toString();
    }
}
