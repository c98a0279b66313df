/*
 * Decodes one fixed-layout binary event record from a three-phase meter into public fields and
 * renders them as text. The constructor fills a per-instance table from numeric event codes to
 * names and sets zero defaults. parse then reads absolute offsets 0 to 43 of the given array, so
 * it needs at least 44 bytes, and it overwrites every measured field. toString reports whatever
 * parse last stored, with the timestamp shown through the calendar's +05:30 zone.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class EventRecord3P {

    /**
     * Lookup from event code to name; parse reports codes absent from it as 512.
     */
    public Map<Integer, String> eventNames;
    /**
     * Stays EVT_INVALID, with eventId 0, until parse runs.
     */
    public String eventName;
    public int eventId;
    /**
     * The calendar is fixed to the GMT+5:30 zone, so its fields read as that local time.
     */
    public Calendar dateTime;
    /**
     * Phase voltages, labelled in volts, that parse produces by dividing the raw counts by 1000.
     */
    public double rVoltage;
    public double yVoltage;
    public double bVoltage;
    /**
     * Phase and neutral currents, labelled in amperes, that parse produces by dividing the raw
     * counts by 1000.
     */
    public double rCurrent;
    public double yCurrent;
    public double bCurrent;
    public double nCurrent;
    /**
     * Power factors come from signed 16-bit values divided by 10000, so they range from -3.2768 to
     * 3.2767.
     */
    public double rPowerFactor;
    public double yPowerFactor;
    public double bPowerFactor;
    /**
     * Energy in kWh, from a raw count divided by 100.
     */
    public double realEnergy;

    public EventRecord3P() {
        eventNames = new HashMap<Integer, String>();
        eventNames.put(0, "EVT_NONE");
        eventNames.put(1, "EVT_R_PHASE_MISSING_OCCURENCE");
        eventNames.put(2, "EVT_R_PHASE_MISSING_RESTORATION");
        eventNames.put(3, "EVT_Y_PHASE_MISSING_OCCURENCE");
        eventNames.put(4, "EVT_Y_PHASE_MISSING_RESTORATION");
        eventNames.put(5, "EVT_B_PHASE_MISSING_OCCURENCE");
        eventNames.put(6, "EVT_B_PHASE_MISSING_RESTORATION");
        eventNames.put(7, "EVT_OVER_VOLTAGE_OCCURENCE");
        eventNames.put(8, "EVT_OVER_VOLTAGE_RESTORATION");
        eventNames.put(9, "EVT_LOW_VOLTAGE_OCCURENCE");
        eventNames.put(10, "EVT_LOW_VOLTAGE_RESTORATION");
        eventNames.put(11, "EVT_VOLTAGE_UNBALANCE_OCCURENCE");
        eventNames.put(12, "EVT_VOLTAGE_UNBALANCE_RESTORATION");
        eventNames.put(51, "EVT_R_PHASE_REVERSE_OCCURENCE");
        eventNames.put(52, "EVT_R_PHASE_REVERSE_RESTORATION");
        eventNames.put(53, "EVT_Y_PHASE_REVERSE_OCCURENCE");
        eventNames.put(54, "EVT_Y_PHASE_REVERSE_RESTORATION");
        eventNames.put(55, "EVT_B_PHASE_REVERSE_OCCURENCE");
        eventNames.put(56, "EVT_B_PHASE_REVERSE_RESTORATION");
        eventNames.put(57, "EVT_R_PHASE_CT_OPEN_OCCURENCE");
        eventNames.put(58, "EVT_R_PHASE_CT_OPEN_RESTORATION");
        eventNames.put(59, "EVT_Y_PHASE_CT_OPEN_OCCURENCE");
        eventNames.put(60, "EVT_Y_PHASE_CT_OPEN_RESTORATION");
        eventNames.put(61, "EVT_B_PHASE_CT_OPEN_OCCURENCE");
        eventNames.put(62, "EVT_B_PHASE_CT_OPEN_RESTORATION");
        eventNames.put(63, "EVT_CURRENT_UNBALANCE_OCCURENCE");
        eventNames.put(64, "EVT_CURRENT_UNBALANCE_RESTORATION");
        eventNames.put(65, "EVT_CURRENT_BYPASS_OCCURENCE");
        eventNames.put(66, "EVT_CURRENT_BYPASS_RESTORATION");
        eventNames.put(67, "EVT_OVER_CURRENT_OCCURENCE");
        eventNames.put(68, "EVT_OVER_CURRENT_RESTORATION");
        eventNames.put(101, "EVT_POWER_FAILURE_OCCURENCE");
        eventNames.put(102, "EVT_POWER_FAILURE_RESTORATION");
        eventNames.put(151, "EVT_RTC");
        eventNames.put(152, "EVT_DEMAND_INTEGRATION_PERIOD");
        eventNames.put(153, "EVT_POWER_CAPTURE_PERIOD");
        eventNames.put(154, "EVT_SA_BILLING_SCHEDULE");
        eventNames.put(155, "EVT_ACTIVE_CALENDER_TZ");
        eventNames.put(156, "EVT_RS485_DEVICE_ADDRESS");
        eventNames.put(201, "EVT_MAGNETIC_TAMPER_OCCURENCE");
        eventNames.put(202, "EVT_MAGNETIC_TAMPER_RESTORATION");
        eventNames.put(203, "EVT_NEUTRAL_DISTURBANCE_OCCURENCE");
        eventNames.put(204, "EVT_NEUTRAL_DISTURBANCE_RESTORATION");
        eventNames.put(205, "EVT_LOW_PF_OCCURENCE");
        eventNames.put(206, "EVT_LOW_PF_RESTORATION");
        eventNames.put(251, "EVT_METER_COVER_OPEN");
        eventNames.put(301, "EVT_METER_LOAD_DISCONNECTED");
        eventNames.put(302, "EVT_METER_LOAD_CONNECTED");
        // 512 is the fallback for unknown codes; if it were missing from the map, parse's else
        // branch would set eventName to null.
        eventNames.put(512, "EVT_INVALID");
        
        eventName = "EVT_INVALID";
        eventId = 0;
        // Holds the current time until parse replaces the instant.
        dateTime = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+5:30"));
        rVoltage = 0.0;
        yVoltage =0.0;
        bVoltage =0.0;
        rCurrent =0.0;
        yCurrent =0.0;
        bCurrent =0.0;
        nCurrent =0.0;
        rPowerFactor =0.0;
        yPowerFactor =0.0;
        bPowerFactor =0.0;
        realEnergy =0.0;
    }
    
    /**
     * Byte layout: bytes 0-1 hold the event code low byte first and bytes 2-5 hold the seconds.
     * Four-byte fields follow, most significant byte first, for the R, Y, B and N currents (6-21)
     * and the R, Y and B voltages (22-33). Then come three two-byte power factors (34-39) and the
     * energy (40-43). ByteBuffer.get(int) throws IndexOutOfBoundsException past the end, leaving
     * the fields already set.
     */
    public void parse(byte[] reading3Data) 
    {
        
        // Absolute get calls do not move the buffer position, so the read order does not matter.
        ByteBuffer buffer = ByteBuffer.wrap(reading3Data);

        int unixTime = (ReportUtils.unsignedByte(buffer.get(2)) << 24) +
                (ReportUtils.unsignedByte(buffer.get(3)) << 16) +
                (ReportUtils.unsignedByte(buffer.get(4)) << 8) +
                ReportUtils.unsignedByte(buffer.get(5));    
                    
        // The raw seconds and the three power factors are also written to standard output.
        System.out.println("secs:" + unixTime);
        // the meter reports seconds in local time; remove the +5:30 offset
        dateTime.setTimeInMillis((unixTime - 3600 * 5 - 1800) * 1000L);
        
        // Byte 1 is the high byte and byte 0 the low byte. For example, bytes 0x65, 0x00 give 101,
        // EVT_POWER_FAILURE_OCCURENCE, while 0x01, 0x02 give 513, which is unknown and becomes
        // 512.
        int eventCode =  (ReportUtils.unsignedByte(buffer.get(1)) << 8) +
                 ReportUtils.unsignedByte(buffer.get(0));
        if (eventCode < 0)
        {
            eventCode += 256;
        }
         
        
        // Unknown codes collapse to 512, so the received code value is not kept.
        if (eventNames.containsKey(eventCode))
        {
            eventName = eventNames.get(new Integer(eventCode));
            eventId = eventCode;
        }
        else
        {
            eventName = eventNames.get(new Integer(512));
            eventId = 512;
        }
        
        // Each four-byte field is shifted into one int, most significant byte first, and divided
        // by 1000; e.g. 0x00, 0x00, 0x13, 0x88 is 5000, giving 5.0.
        rCurrent = ((ReportUtils.unsignedByte(buffer.get(6)) << 24) +
                    (ReportUtils.unsignedByte(buffer.get(7)) << 16) +
                    (ReportUtils.unsignedByte(buffer.get(8)) << 8) +
                    ReportUtils.unsignedByte(buffer.get(9))) / 1000.0;

        yCurrent = ((ReportUtils.unsignedByte(buffer.get(10)) << 24) +
                    (ReportUtils.unsignedByte(buffer.get(11)) << 16) +
                    (ReportUtils.unsignedByte(buffer.get(12)) << 8) +
                    ReportUtils.unsignedByte(buffer.get(13))) / 1000.0;

        bCurrent = ((ReportUtils.unsignedByte(buffer.get(14)) << 24) +
                    (ReportUtils.unsignedByte(buffer.get(15)) << 16) +
                    (ReportUtils.unsignedByte(buffer.get(16)) << 8) +
                    ReportUtils.unsignedByte(buffer.get(17))) / 1000.0;

        nCurrent = ((ReportUtils.unsignedByte(buffer.get(18)) << 24) +
                    (ReportUtils.unsignedByte(buffer.get(19)) << 16) +
                    (ReportUtils.unsignedByte(buffer.get(20)) << 8) +
                    ReportUtils.unsignedByte(buffer.get(21))) / 1000.0;

        rVoltage = ((ReportUtils.unsignedByte(buffer.get(22)) << 24) +
                    (ReportUtils.unsignedByte(buffer.get(23)) << 16) +
                    (ReportUtils.unsignedByte(buffer.get(24)) << 8) +
                    ReportUtils.unsignedByte(buffer.get(25))) / 1000.0;

        yVoltage = ((ReportUtils.unsignedByte(buffer.get(26)) << 24) +
                    (ReportUtils.unsignedByte(buffer.get(27)) << 16) +
                    (ReportUtils.unsignedByte(buffer.get(28)) << 8) +
                    ReportUtils.unsignedByte(buffer.get(29))) / 1000.0;

        bVoltage = ((ReportUtils.unsignedByte(buffer.get(30)) << 24) +
                    (ReportUtils.unsignedByte(buffer.get(31)) << 16) +
                    (ReportUtils.unsignedByte(buffer.get(32)) << 8) +
                    ReportUtils.unsignedByte(buffer.get(33))) / 1000.0;

        // Each power factor is a big-endian 16-bit value masked to 0-65535, reinterpreted as
        // signed and divided by 10000; e.g. 0xD8F0 is 55536, which becomes -10000 and gives -1.0.
        rPowerFactor = toSigned16(((buffer.get(34) & 0xFF) << 8) + (buffer.get(35) & 0xFF)) / 10000.0;   
        yPowerFactor = toSigned16(((buffer.get(36) & 0xFF) << 8) + (buffer.get(37) & 0xFF)) / 10000.0;
        bPowerFactor = toSigned16(((buffer.get(38) & 0xFF) << 8) + (buffer.get(39) & 0xFF)) / 10000.0;
        
        System.out.println("R PF:" + rPowerFactor);
        System.out.println("Y PF:" + yPowerFactor);
        System.out.println("B PF:" + bPowerFactor);
        
        // Energy keeps two decimal places, so a raw 123456 reads as 1234.56.
        realEnergy = ((ReportUtils.unsignedByte(buffer.get(40)) << 24) +
                (ReportUtils.unsignedByte(buffer.get(41)) << 16) +
                (ReportUtils.unsignedByte(buffer.get(42)) << 8) +
                ReportUtils.unsignedByte(buffer.get(43))) / 100.0;                
                                
        
    }    
    
    @Override
    public String toString() {
        // Each line ends with the platform line separator.
        StringBuilder out = new StringBuilder();
        String lineSeparator = System.getProperty("line.separator");
        
        out.append("Event Code: " + eventName + lineSeparator);
        out.append("ID: " + eventId + lineSeparator);        
        out.append("Date Time: " +  ReportUtils.formatDateTimeDash(dateTime) + lineSeparator);        
        out.append("R Voltage (V): " + rVoltage + lineSeparator);
        out.append("Y Voltage (V): " + yVoltage + lineSeparator);
        out.append("B Voltage (V): " + bVoltage + lineSeparator);
        out.append("R Current (A): " + rCurrent + lineSeparator);
        out.append("Y Current (A): " + yCurrent + lineSeparator);
        out.append("B Current (A): " + bCurrent + lineSeparator);
        out.append("N Current (A): " + nCurrent + lineSeparator);
        // Power factors are rounded to two decimals in the default locale, so the decimal mark may
        // be a comma.
        out.append("R PF: " + String.format("%.2f", rPowerFactor) + lineSeparator);        
        out.append("Y PF: " + String.format("%.2f", yPowerFactor) + lineSeparator);        
        out.append("B PF: " + String.format("%.2f", bPowerFactor) + lineSeparator);        
        out.append("Real Energy(kWh): " + realEnergy + lineSeparator);
        return out.toString();
    }    
    
    /**
     * Maps the values 32768 to 65535 onto -32768 to -1 by subtracting 65536; values from -32768 to
     * 32767 pass unchanged, and anything below -32768 is shifted up by 65536.
     */
    public final int toSigned16(int signed16) {
        if (signed16 > 32767) {
                signed16 -= 65536;
        } 
        else if (signed16 < -32768) {
                signed16 += 65536;
        }
        return signed16;
    }        }
