/*
 * Decodes a fixed 64-byte big-endian meter record into public fields and renders them as a text
 * report. parse walks a running offset through the record, turning each unsigned or signed integer
 * into a scaled double, then expands the 32-bit tamper word into named flags in tamperInfo.
 * toReport reads only the fields, so it shows the defaults (zeros, empty status, no flags) until
 * parse has run. Each parse overwrites the fields it decodes and clears the flag list first, so
 * one instance can be reused for successive records.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class Bundle3P {
    /**
     * Calendar fixed to the UTC+5:30 zone; parse sets its instant from the record's first four
     * bytes.
     */
    public Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    /***********Momentary Information Section*******/

    public int serialNumber = 0;


    public double rPhaseVoltage = 0.0;
    public double yPhaseVoltage = 0.0;
    public double bPhaseVoltage = 0.0;

    public double rPhaseCurrent = 0.0;
    public double yPhaseCurrent = 0.0;
    public double bPhaseCurrent = 0.0;

    public double neutralCurrent = 0.0;

    public double rPhasePf = 0.0;
    public double yPhasePf = 0.0;
    public double bPhasePf = 0.0;

    public double totalPf = 0.0;
    public double frequency = 0.0;

    public double totalApparentEnergy = 0.0;
    public double totalRealEnergy = 0.0;
    public double totalReactiveEnergy = 0.0;


    public double totalActivePower = 0.0;
    public double totalApparentPower = 0.0;
    public double totalReactivePower = 0.0;

    /********Tamper Information section*******/
    public List<String> tamperInfo = new ArrayList<String>();
    /**
     * Raw 32-bit tamper word as decoded by parse; a set top bit makes it negative after the int
     * cast.
     */
    public int tamperBits = 0;

    public Calendar secondaryDateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));


    public int tamperCount = 0;


    /**
     * Set by parse to DATA_VALID or DATA_INVALID from the record's last two bytes; empty before
     * the first parse.
     */
    public String dataValidStatus = "";


    /**
     * Reads offsets 0 through 63 with absolute gets, so data must hold at least 64 bytes or
     * ByteBuffer throws IndexOutOfBoundsException; token tracks the next offset and each step
     * advances it by the width just read, 2 or 4.
     */
    public void parse(byte[] data) {

        int token = 0;
        // A wrapped ByteBuffer is big-endian by default, so getShort and getInt below read in the
        // same byte order as the manual shift-and-add decoding.
        ByteBuffer buffer = ByteBuffer.wrap(data);

        int rtc_tmp = (ReportUtils.unsignedByte(buffer.get(token)) << 24) + (ReportUtils.unsignedByte(buffer.get(token + 1)) << 16) + (ReportUtils.unsignedByte(buffer.get(token + 2)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 3));
        // The 4-byte count is taken as seconds, lowered by 19800 seconds (5 h 30 min) and scaled
        // to milliseconds; e.g. a raw value of 19800 sets the epoch instant 0.
        dateTime.setTimeInMillis((rtc_tmp - 19800) * 1000L);
        token += 4;

        serialNumber = (ReportUtils.unsignedByte(buffer.get(token)) << 24) + (ReportUtils.unsignedByte(buffer.get(token + 1)) << 16) + (ReportUtils.unsignedByte(buffer.get(token + 2)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 3));
        token += 4;

        // Unsigned 16-bit value in tenths: bytes 0x09 0x0C give 2316, stored as 231.6.
        rPhaseVoltage = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 10.0;

        token += 2;


        yPhaseVoltage = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 10.0;

        token += 2;

        bPhaseVoltage = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 10.0;

        token += 2;

        // Currents are unsigned 16-bit hundredths: 0x01 0xF4 is 500, stored as 5.0.
        rPhaseCurrent = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 100.0;

        token += 2;


        yPhaseCurrent = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 100.0;

        token += 2;

        bPhaseCurrent = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 100.0;

        token += 2;

        // Per-phase power factors are signed shorts in ten-thousandths, so 0xD8F0 gives -1.0 and
        // 0x2710 gives 1.0, keeping a sign that the unsigned decoding would lose.
        rPhasePf = buffer.getShort(token) / 10000.0;

        token += 2;


        yPhasePf = buffer.getShort(token) / 10000.0;

        token += 2;

        bPhasePf = buffer.getShort(token) / 10000.0;

        token += 2;

        // Unlike the phase values, the total power factor is read unsigned, so its range is 0 to
        // 6.5535.
        totalPf = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 10000.0;

        token += 2;


        // Hundredths again: 0x13 0x88 is 5000, stored as 50.0.
        frequency = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 100.0;

        token += 2;

        neutralCurrent = ((ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1))) / 100.0;

        token += 2;

        // Energies are 4-byte hundredths: 0x00 0x01 0x86 0xA0 (100000) becomes 1000.0.
        totalRealEnergy = ((ReportUtils.unsignedByte(buffer.get(token)) << 24) + (ReportUtils.unsignedByte(buffer.get(token + 1)) << 16) + (ReportUtils.unsignedByte(buffer.get(token + 2)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 3))) / 100.0;
        token += 4;

        totalApparentEnergy = ((ReportUtils.unsignedByte(buffer.get(token)) << 24) + (ReportUtils.unsignedByte(buffer.get(token + 1)) << 16) + (ReportUtils.unsignedByte(buffer.get(token + 2)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 3))) / 100.0;
        token += 4;


        // Powers use thousandths instead: 0x00 0x00 0x09 0xC4 (2500) becomes 2.5.
        totalActivePower = ((ReportUtils.unsignedByte(buffer.get(token)) << 24) + (ReportUtils.unsignedByte(buffer.get(token + 1)) << 16) + (ReportUtils.unsignedByte(buffer.get(token + 2)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 3))) / 1000.0;
        token += 4;

        totalApparentPower = ((ReportUtils.unsignedByte(buffer.get(token)) << 24) + (ReportUtils.unsignedByte(buffer.get(token + 1)) << 16) + (ReportUtils.unsignedByte(buffer.get(token + 2)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 3))) / 1000.0;

        token += 4;

        // The mask keeps the tamper word as a non-negative long from 0 to 4294967295, so the
        // divide-and-remainder bit tests below also work for bit 31.
        long tamper_tmp = ((ReportUtils.unsignedByte(buffer.get(token)) << 24) + (ReportUtils.unsignedByte(buffer.get(token + 1)) << 16) + (ReportUtils.unsignedByte(buffer.get(token + 2)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 3))) & 0xFFFFFFFFL;
        System.out.println("tamper_tmp:" + tamper_tmp);

        token += 4;

        // Reactive power, unlike active and apparent power, is read as a signed int, so it can
        // come out negative.
        totalReactivePower = buffer.getInt(token) / 1000.0;
        token += 4;

        totalReactiveEnergy = ((ReportUtils.unsignedByte(buffer.get(token)) << 24) + (ReportUtils.unsignedByte(buffer.get(token + 1)) << 16) + (ReportUtils.unsignedByte(buffer.get(token + 2)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 3))) / 100.0;
        token += 4;

        // Unsigned 16-bit count at offset 60, stored as is without scaling.
        tamperCount = (ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1));
        token += 2;

        int check_data = (ReportUtils.unsignedByte(buffer.get(token)) << 8) + ReportUtils.unsignedByte(buffer.get(token + 1));

        token += 2;

        // Any nonzero value in the final two bytes counts as valid; only 0 yields DATA_INVALID.
        if(check_data != 0) {
            dataValidStatus = "DATA_VALID";
        }else {
            dataValidStatus = "DATA_INVALID";

        }

        // Clearing first keeps flags from an earlier parse on this instance from carrying over.
        tamperInfo.clear();

        // Each test divides by 2 to the power n and checks the remainder, i.e. whether bit n is
        // set; tests run from bit 0 upward, so flags are listed in bit order. For example 65553
        // (bits 0, 4 and 16) yields LOW_VOLTAGE, COVER_OPEN and R_PHASE_MISSING.
        if (tamper_tmp / 1 % 2 == 1) {
            tamperInfo.add("LOW_VOLTAGE");
        }

        if (tamper_tmp / 2 % 2 == 1) {
            tamperInfo.add("LOAD_CONNECTED");
        }

        if (tamper_tmp / 4 % 2 == 1) {
            tamperInfo.add("LOAD_DISCONNECTED");
        }

        if (tamper_tmp / 8 % 2 == 1) {
            tamperInfo.add("OVER_VOLTAGE");
        }

        if (tamper_tmp / 16 % 2 == 1) {
            tamperInfo.add("COVER_OPEN");
        }

        if (tamper_tmp / 32 % 2 == 1) {
            tamperInfo.add("POWER_FAILURE_RESTORATION");
        }

        if (tamper_tmp / 64 % 2 == 1) {
            tamperInfo.add("OVER_CURRENT");
        }

        if (tamper_tmp / 128 % 2 == 1) {
            tamperInfo.add("UNKNOWN-1");
        }

        if (tamper_tmp / 256 % 2 == 1) {
            tamperInfo.add("UNKNOWN-2");
        }

        if (tamper_tmp / 512 % 2 == 1) {
            tamperInfo.add("LOW_PF");
        }

        if (tamper_tmp / 1024 % 2 == 1) {
            tamperInfo.add("EVT_RTC");
        }

        if (tamper_tmp / 2048 % 2 == 1) {
            tamperInfo.add("EVT_DEMAND_INTEGRATION_PERIOD");
        }

        if (tamper_tmp / 4096 % 2 == 1) {
            tamperInfo.add("EVT_PROFILE_CAPTURE_PERIOD");
        }

        if (tamper_tmp / 8192 % 2 == 1) {
            tamperInfo.add("EVT_SA_BILLING_SCHEDULE");
        }

        if (tamper_tmp / 16384 % 2 == 1) {
            tamperInfo.add("EVT_ACTIVE_CALENDER_TZ");
        }

        if (tamper_tmp / 32768 % 2 == 1) {
            tamperInfo.add("EVT_RS485_DEVICE_ADDRESS");
        }

        if (tamper_tmp / 65536 % 2 == 1) {
            tamperInfo.add("R_PHASE_MISSING");
        }

        if (tamper_tmp / 131072 % 2 == 1) {
            tamperInfo.add("Y_PHASE_MISSING");
        }

        if (tamper_tmp / 262144 % 2 == 1) {
            tamperInfo.add("B_PHASE_MISSING");
        }

        if (tamper_tmp / 524288 % 2 == 1) {
            tamperInfo.add("CURRENT_BYPASS");
        }

        if (tamper_tmp / 1048576 % 2 == 1) {
            tamperInfo.add("R_PHASE_REVERSE_CURRENT");
        }

        if (tamper_tmp / 2097152 % 2 == 1) {
            tamperInfo.add("Y_PHASE_REVERSE_CURRENT");
        }

        if (tamper_tmp / 4194304 % 2 == 1) {
            tamperInfo.add("B_PHASE_REVERSE_CURRENT");
        }

        if (tamper_tmp / 8388608 % 2 == 1) {
            tamperInfo.add("MAGNETIC");
        }

        if (tamper_tmp / 16777216 % 2 == 1) {
            tamperInfo.add("R_PHASE_CT_OPEN");
        }

        if (tamper_tmp / 33554432 % 2 == 1) {
            tamperInfo.add("Y_PHASE_CT_OPEN");
        }

        if (tamper_tmp / 67108864 % 2 == 1) {
            tamperInfo.add("B_PHASE_CT_OPEN");
        }

        if (tamper_tmp / 134217728 % 2 == 1) {
            tamperInfo.add("CURRENT_UNBALANCE");
        }

        if (tamper_tmp / 268435456 % 2 == 1) {
            tamperInfo.add("VOLTAGE_UNBALANCE");
        }

        if (tamper_tmp / 536870912 % 2 == 1) {
            tamperInfo.add("NEUTRAL_DISTURBANCE");
        }

        if (tamper_tmp / 1073741824 % 2 == 1) {
            tamperInfo.add("UNKNOWN-3");

        }

        // The long literal is needed because 2147483648 does not fit in an int; this tests bit 31.
        if (tamper_tmp / 2147483648L % 2 == 1) {
            tamperInfo.add("UNKNOWN-4");
        }

        // Keeps the low 32 bits of the same word as an int.
        tamperBits = (int) tamper_tmp;

    }

    /**
     * Builds one "Label: value" line per field, each ended by the platform line separator, and
     * finishes with the tamper flags in brackets.
     */
    public String toReport() {

        StringBuilder builder = new StringBuilder();

        String NEW_LINE = System.getProperty("line.separator");

        builder.append("Date Time: " + ReportUtils.formatDateTimeDash(dateTime) + NEW_LINE);
        builder.append("Serial Number: " + serialNumber + NEW_LINE);
        builder.append("R Phase Voltage(V): " + rPhaseVoltage + NEW_LINE);
        builder.append("Y Phase Voltage(V): " + yPhaseVoltage + NEW_LINE);
        builder.append("B Phase Voltage(V): " + bPhaseVoltage + NEW_LINE);
        builder.append("R Phase Current(A): " + rPhaseCurrent + NEW_LINE);
        builder.append("Y Phase Current(A): " + yPhaseCurrent + NEW_LINE);
        builder.append("B Phase Current(A): " + bPhaseCurrent + NEW_LINE);
        builder.append("Neutral Current(A): " + neutralCurrent + NEW_LINE);
        builder.append("R Phase PF: " + rPhasePf + NEW_LINE);
        builder.append("Y Phase PF: " + yPhasePf + NEW_LINE);
        builder.append("B Phase PF: " + bPhasePf + NEW_LINE);
        builder.append("Total PF: " + totalPf + NEW_LINE);
        builder.append("Total Real Energy(kWh): " + totalRealEnergy + NEW_LINE);

        builder.append("Total Apparent Energy(kVAh): " + totalApparentEnergy + NEW_LINE);
        builder.append("Total Reactive Energy(kVARh): " + totalReactiveEnergy + NEW_LINE);

        builder.append("Total Active Power(kW): " + (totalActivePower / 1000.0) + NEW_LINE);
        builder.append("Total Apparent Power(kVA): " + (totalApparentPower / 1000.0) + NEW_LINE);
        builder.append("Total Reactive Power(kVAR): " + (totalReactivePower / 1000.0) + NEW_LINE);
        builder.append("Frequency(Hz): " + frequency + NEW_LINE);

        builder.append("Tamper Count: " + tamperCount + NEW_LINE);
        builder.append("Data Valid Status: " + dataValidStatus + NEW_LINE);


        builder.append("Tamer Info: [");

        // Each flag is followed by a space, so two flags print as [LOW_VOLTAGE COVER_OPEN ] and no
        // flags as [].
        for (String info : tamperInfo) {
            builder.append(info + " ");
        }
        builder.append("]" + NEW_LINE);

        return builder.toString();
    }
}
