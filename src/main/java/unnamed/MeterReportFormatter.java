/*
 * Turns raw meter packets into text reports: each static method wraps packet.getData() in a
 * ByteBuffer, reads fields at fixed byte offsets, and appends labelled lines to a StringBuilder
 * whose text it returns. Most methods set little-endian order, while formatBlockEnergy,
 * formatMeterStatus and formatEnergyPacket keep ByteBuffer's big-endian default. Dates are either
 * second counts shifted by 19800 seconds or packed year, month, day, hour, minute and second bytes
 * passed to Calendar.set, and ReportUtils.formatDateTimeDash renders both. Several methods also
 * print their report to standard output, and formatSlabInfo reuses formatSlabTable on the same
 * packet.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MeterReportFormatter {

    public static String formatSlabInfo(Packet packet)
    {
        // The slab table covers bytes 0 to 25, so this method reads only bytes 26 to 28 itself.
        String slabTable =  formatSlabTable(packet);
        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        data.order(ByteOrder.LITTLE_ENDIAN);

        StringBuilder builder = new StringBuilder(5000);

        builder.append("Slab Info : ");
        builder.append(slabTable);
        builder.append("\n");

        builder.append("enabled Slab : ");
        builder.append(data.get(26));
        builder.append("\n");

        builder.append("enabled slab set : ");
        builder.append(data.get(27));
        builder.append("\n");

        // Only the value 1 counts as enabled; any other byte reads as disabled.
        if (data.get(28)==1)
            builder.append("slab enabled");
        else
            builder.append("slab disabled");
        builder.append("\n");


        return  builder.toString();


    }

    public static String formatBlockEnergy(Packet packet)
    {
        ByteBuffer data = ByteBuffer.wrap(packet.getData());

        StringBuilder builder = new StringBuilder(5000);

        // Big-endian read, since no order is set on this buffer; every field here is a 4-byte int
        // at offsets 0 to 24.
        int unixtimestamp = data.getInt(0);
        Calendar calendar = Calendar.getInstance();
        // Subtracts 19800 seconds before converting to milliseconds; the long literal makes the
        // multiply 64-bit, so 1000019800 becomes 1000000000000 ms without int overflow.
        calendar.setTimeInMillis((unixtimestamp-19800)*1000L);
        builder.append("start_time : ");
        builder.append(ReportUtils.formatDateTimeDash(calendar));
        builder.append("\n");

        builder.append("voltage : ");
        // Dividing by 1000.0 makes 230500 print as 230.5; the energy fields below divide by 1.0
        // only so they print as doubles.
        builder.append(data.getInt(4)/1000.0);
        builder.append(" volts\n");

        builder.append("current : ");
        builder.append(data.getInt(8)/1000.0);
        builder.append(" amps\n");

        builder.append("block_real_energy : ");
        builder.append(data.getInt(12)/1.0);
        builder.append(" Wh\n");

        builder.append("block_reactive_lag_energy : ");
        builder.append(data.getInt(16)/1.0);
        builder.append("VArh\n");

        builder.append("block_reactive_lead_energy : ");
        builder.append(data.getInt(20)/1.0);
        builder.append(" VArh\n");

        builder.append("apparent_energy : ");
        builder.append(data.getInt(24)/1.0);
        builder.append(" VAh\n");

        return  builder.toString();



    }

    public static String formatMeterStatus(Packet packet, int i) {
        ByteBuffer data = ByteBuffer.wrap(packet.getData());

        StringBuilder builder = new StringBuilder(5000);

        // Fields start at offset 1, so byte 0 is not read; all reads here are big-endian.
        int unixtimestamp = data.getInt(1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((unixtimestamp-19800)*1000L);
        builder.append("start_time : ");
        builder.append(ReportUtils.formatDateTimeDash(calendar));
        builder.append("\n");

        int unixendTimeTimestamp = data.getInt(5);
        Calendar calendarEndTime = Calendar.getInstance();
        calendarEndTime.setTimeInMillis((unixendTimeTimestamp-19800)*1000L);
        builder.append("end_time : ");
        builder.append(ReportUtils.formatDateTimeDash(calendarEndTime));
        builder.append("\n");

        builder.append("voltage : ");
        // Voltage, current and frequency are in tenths: a short of 2305 prints as 230.5.
        builder.append(data.getShort(9)/10.0);
        builder.append(" volts\n");

        builder.append("current : ");
        builder.append(data.getShort(11)/10.0);
        builder.append(" amps\n");

        builder.append("demand_power : ");
        builder.append(data.getShort(13)/1.0);
        builder.append(" watts\n");

        builder.append("power_factor : ");
        builder.append(data.getShort(15)/1.0);
        builder.append("\n");

        builder.append("frequency : ");
        builder.append(data.getShort(17)/10.0);
        builder.append(" Hz\n");

        builder.append("consumed_energy : ");
        // Both consumed energy values are signed 16-bit reads, ranging from -32768 to 32767.
        builder.append(String.format("%d",data.getShort(19)));
        builder.append(" watt-hour\n");

        builder.append("consumed_apparent_energy : ");
        builder.append(data.getShort(21));
        builder.append(" volt-ampere-hour\n");

        builder.append("credits : ");
        builder.append(data.getInt(23));
        builder.append(" credits\n");

        builder.append("price : ");
        double price = data.getInt(27);

        // A zero price prints 0 instead of dividing; otherwise 3600000 is divided by the price, so
        // a price of 1000 prints 3600.0.
        if (0.0 != price) {
            builder.append(3600000.0 / (int) price);
        } else {
            builder.append(0);
        }
        builder.append(" credits/kwh\n");

        // Masking gives 0 to 255, so the top-down checks below never see a negative value.
        int b = data.get(31) & 0xFF;

        StringBuilder tamperFlags = new StringBuilder(5000);

        // Each check tests the highest remaining bit and removes it, which amounts to testing bits
        // 7 down to 0; for example 12 (bits 3 and 2) yields COVER_OPEN MAGNETIC.
        if (b >= (1 << 7)) {
            tamperFlags.append("Bit 7 of flag_list was unexpectedly set. ");
            b -= (1 << 7);
        }

        if (b >= (1 << 6)) {
            tamperFlags.append("Bit 6 of flag_list was unexpectedly set. ");
            b -= (1 << 6);
        }

        if (b >= (1 << 5)) {
            tamperFlags.append("NEUTRAL_DISTURBANCE ");
            b -= (1 << 5);
        }

        if (b >= (1 << 4)) {
            tamperFlags.append("NEUTRAL_MISSING ");
            b -= (1 << 4);
        }

        if (b >= (1 << 3)) {
            tamperFlags.append("COVER_OPEN ");
            b -= (1 << 3);
        }

        if (b >= (1 << 2)) {
            tamperFlags.append("MAGNETIC ");
            b -= (1 << 2);
        }

        if (b >= (1 << 1)) {
            tamperFlags.append("LINE_LOAD_REVERSAL ");
            b -= (1 << 1);
        }

        if (b >= (1))
            tamperFlags.append("EARTH ");
        // Always written, with empty brackets when no bit is set.
        builder.append("tamper_flags: ".concat(" [" + tamperFlags.toString() + "  ]" + "\n"));

        System.out.println(builder);
        return builder.toString();

    }

    public static String formatDeductionSchedule(Packet packet) {
        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        data.order(ByteOrder.LITTLE_ENDIAN);

        StringBuilder builder = new StringBuilder(5000);
        builder.append("start_time: ");
        // byte 4 is not used
        short year = data.getShort(0);
        // Calendar months run from 0, so a stored 1 becomes January.
        int month = data.get(2) - 1;
        byte day = data.get(3);
        byte hour = data.get(5);
        byte minute = data.get(6);
        byte second = data.get(7);
        Calendar cal = Calendar.getInstance();
        // Calendar.set is lenient by default, so out-of-range bytes roll over into neighbouring
        // fields instead of throwing; milliseconds keep the current time's value.
        cal.set(year, month, day, hour, minute, second);
        builder.append(ReportUtils.formatDateTimeDash(cal));
        builder.append("\n");
        builder.append("min_credits_per_deduction: ");
        // Both settings are signed little-endian shorts, at offsets 8 and 10.
        builder.append(data.getShort(8));
        builder.append(" credits\n");
        builder.append("days_per_deduction: ");
        builder.append(data.getShort(10));
        builder.append(" days\n");
        System.out.println(builder.toString());

        return builder.toString();


    }

    public static String formatEnergyPacket(int i, Packet packet) {
        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        StringBuilder builder = new StringBuilder(5000);
        // Logs the whole packet as hex before decoding it.
        System.out.println("energy packet: " + ReportUtils.bytesToHex(packet.getData()));
        builder.append("Month:");
        builder.append(i);
        builder.append("\n");
        builder.append("Energy:");
        // Big-endian int scaled by 1000, so 12345 prints as 12.345.
        builder.append(data.getInt(0) / 1000.0);
        builder.append("\n");
        return builder.toString();
    }

    public static String formatDeductionSettings(Packet packet)
    {
        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        data.order(ByteOrder.LITTLE_ENDIAN);

        StringBuilder builder = new StringBuilder(5000);

        builder.append("Amount : ");
        builder.append(data.getInt(0));
        builder.append(" paisa\n");

        builder.append("Type of deduction : ");
        // Only 0 and 1 are known types; any other value prints the text "raise exception" and
        // nothing is thrown.
        short deductionType =  data.getShort(4);
        if (deductionType==0) {
            builder.append("daily");
        }
        else if (deductionType==1) {
            builder.append("monthly");
        } else {
            builder.append("raise exception");
        }
        builder.append("\n");

        builder.append("Fixed deduction is : ");
        // Byte 7 holds the enabled flag and byte 6 the set number, which is printed after it.
        if (data.get(7) == 1)
            builder.append("enabled");
        else
            builder.append("disabled");
        builder.append("\n");

        builder.append("Enabled FD set : ");
        builder.append(data.get(6));
        builder.append("\n");

        return  builder.toString();
    }

    public static String formatLoadProfileHeader(Packet packet) {

        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        data.order(ByteOrder.LITTLE_ENDIAN);

        StringBuilder builder = new StringBuilder(5000);
        builder.append("Start Time: ");
        short year = data.getShort(0);
        int month = data.get(2) - 1;
        byte day = data.get(3);
        byte hour = data.get(5);
        byte minute = data.get(6);
        byte second = data.get(7);
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, minute, second);
        builder.append(ReportUtils.formatDateTimeDash(cal));

        builder.append("\n");
        builder.append("Interval: ");
        // Interval is the raw little-endian int at offset 8, printed with no unit.
        builder.append(data.getInt(8));

        builder.append("\n");

        System.out.println(builder.toString());

        return builder.toString();
    }

    public static String formatTextMessage(Packet packet) {

        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        data.order(ByteOrder.LITTLE_ENDIAN);
        StringBuilder builder = new StringBuilder(5000);

        short year = data.getShort(0);
        int month = data.get(2) - 1;
        byte day = data.get(3);
        byte hour = data.get(5);
        byte minute = data.get(6);
        byte second = data.get(7);

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, minute, second);
        builder.append(ReportUtils.formatDateTimeDash(cal));
        builder.append(": ");
        // Text runs from byte 8 up to, but not including, the last byte and is decoded with the
        // platform default charset, so a 20-byte packet gives 11 bytes of text; a packet shorter
        // than 9 bytes makes copyOfRange throw.
        builder.append(new String(Arrays.copyOfRange(packet.getData(), 8, packet.getData().length - 1)));

        System.out.println(builder);

        return builder.toString();
    }


    public static String formatMaximumDemand(int i, Packet packet) {

        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        data.order(ByteOrder.LITTLE_ENDIAN);


        StringBuilder builder = new StringBuilder(5000);

        builder.append("Month:");
        builder.append(i);
        builder.append("\n");


        // first six bytes with each byte pair swapped
        byte[] timeStamp = new byte[6];

        int j = 0;
        // Builds timeStamp from bytes 0 to 5 with each pair swapped, so timeStamp[4] and
        // timeStamp[5] hold bytes 5 and 4.
        for (int i1 = 0; i1 < 3; i1++) {
            timeStamp[j++] = data.get(i1 * 2 + 1);
            timeStamp[j++] = data.get(i1 * 2);
        }

        System.out.println("MD value byte array  " + new String(timeStamp));

        ByteBuffer buffer = ByteBuffer.wrap(timeStamp);

        Calendar cal = Calendar.getInstance();


        // Reading the swapped pair big-endian equals reading bytes 4 and 5 little-endian: bytes
        // 0x34 then 0x12 give 0x1234, which is 4660.
        cal.set(Calendar.YEAR, buffer.getShort(4));
        cal.set(Calendar.MONTH, data.get(6) - 1);
        cal.set(Calendar.DAY_OF_MONTH, data.get(7));
        cal.set(Calendar.HOUR_OF_DAY, data.get(9));
        cal.set(Calendar.MINUTE, data.get(10));
        cal.set(Calendar.SECOND, data.get(11));

        // Years of 1970 or earlier print 0 and "---" in place of the demand value and its time.
        if (cal.get(Calendar.YEAR) > 1970) {
            builder.append("MD Value:");
            // The value is the little-endian int at offset 0 divided by 1000 and shown to two
            // places, so 12340 prints as 12.34.
            builder.append(String.format("%.2f", data.getInt(0) * 1.0 / 1000.0));
            builder.append("\n");
            builder.append("MD Timestamp:");
            builder.append(ReportUtils.formatDateTimeDash(cal));
            builder.append("\n");

        } else {
            builder.append("MD Value:");
            builder.append(0);
            builder.append("\n");
            builder.append("MD Timestamp:");
            builder.append("---");
            builder.append("\n");
        }

        return builder.toString();


    }


    public static String formatCreditSettings(Packet packet)
    {
        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        StringBuilder builder = new StringBuilder(5000);
        data.order(ByteOrder.LITTLE_ENDIAN);

        builder.append("allow_negative_credits : ");
        // Any non-zero short counts as true.
        if (data.getShort(0)==0)
            builder.append("false");
        else
            builder.append("true");
        builder.append("\n");

        builder.append("whole_credits : ");
        builder.append(data.getInt(2));
        builder.append("\n");

        builder.append("energy_per_credit : "+data.getInt(10)+" watt-seconds");
        builder.append("\n");


        builder.append("accurate_credits : ");
        // Adds the whole credits to the fractional energy divided by the energy per credit, in
        // double arithmetic: 5 whole credits, 1800 remaining and 3600 per credit give 5.5. An
        // energy per credit of zero gives Infinity or NaN rather than an exception.
        builder.append(data.getInt(2) + data.getInt(6)*1.0/data.getInt(10));
        builder.append("\n");


        builder.append("fractional_energy_remaining : "+data.getInt(6)+" watt-seconds");

        System.out.println(builder);

        return builder.toString();


    }

    public static String formatSlabTable(Packet packet)
    {
        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        data.order(ByteOrder.LITTLE_ENDIAN);
        StringBuilder builder = new StringBuilder(5000);

        builder.append("no of slabs : ");
        builder.append(data.getShort(0));
        builder.append("\n");

        builder.append("slab prices : { ");
        // Six unsigned prices at offsets 2 to 12, masked to 0 to 65535.
        for(int i=0;i<6;i++) {
            builder.append(data.getShort(i*2+2) & 0xFFFF);
            builder.append(" ");
        }
        builder.append("} paisa");
        builder.append("\n");



        builder.append("slab Limits : { ");
        // Five unsigned limits at offsets 14 to 22, one fewer than the prices.
        for(int i=0;i<5;i++) {
            builder.append(data.getShort(i*2+14) & 0xFFFF);
            builder.append(" ");
        }
        builder.append("}");
        builder.append("\n");

        builder.append("Minimum Monthly charges : ");
        // Signed short multiplied by 10, so 150 prints as 1500.
        builder.append(data.getShort(24)*10);
        builder.append(" paisa\n");

        return  builder.toString();
    }

    public static String formatTamperEvent(String type, Packet packet) {
        ByteBuffer data = ByteBuffer.wrap(packet.getData());
        data.order(ByteOrder.LITTLE_ENDIAN);
        StringBuilder builder = new StringBuilder(5000);

        builder.append("tamper_type: ");
        builder.append(type);
        builder.append("\n");
        builder.append("tamper_count: ");
        short count = data.getShort(0);
        builder.append(count);
        builder.append("\n");
        // A zero count skips the timestamps and prints "---" for start, end and duration.
        if (count != 0) {
            Calendar start = Calendar.getInstance();
            builder.append("start_time: ");
            // Start time fills bytes 2 to 9 and end time bytes 10 to 17, each with the same year,
            // month, day, unused byte, hour, minute and second layout.
            short year = data.getShort(2);
            int month = data.get(4) - 1;
            byte day = data.get(5);
            byte hour = data.get(7);
            byte minute = data.get(8);
            byte second = data.get(9);

            start.set(year, month, day, hour, minute, second);
            builder.append(ReportUtils.formatDateTimeDash(start));
            builder.append("\n");
            builder.append("end_time: ");

            Calendar end = Calendar.getInstance();
            year = data.getShort(10);
            month = data.get(12) - 1;
            day = data.get(13);
            hour = data.get(15);
            minute = data.get(16);
            second = data.get(17);

            end.set(year, month, day, hour, minute, second);
            builder.append(ReportUtils.formatDateTimeDash(end));
            builder.append("\n");
            builder.append("duration: ");
            long finalTime = end.getTimeInMillis();
            long initialTime = start.getTimeInMillis();
            // Absolute difference, truncated to whole minutes: 10:00:00 to 10:02:59 gives 2
            // minutes, whichever of start and end comes first.
            builder.append(TimeUnit.MILLISECONDS.toMinutes(Math.abs(finalTime - initialTime)) + " minutes");
            builder.append("\n");
        } else {
            builder.append("start_time: ");
            builder.append("---");
            builder.append("\n");
            builder.append("end_time: ");
            builder.append("---");
            builder.append("\n");
            builder.append("duration: ");
            builder.append("---");
            builder.append("\n");
        }

        return builder.toString();
    }

}
