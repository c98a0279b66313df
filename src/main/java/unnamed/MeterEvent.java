/*
 * Decodes one fixed-layout binary meter event record into named fields and formats them as text.
 * The instance initializer builds a table from numeric event codes to names and sets defaults: the
 * invalid-code name, zero readings and a calendar in the GMT+5:30 zone. parseFrame reads the
 * record by absolute offsets and overwrites every field, so an instance can be reused frame after
 * frame. toString then prints the fields, using ReportUtils to format the date.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class MeterEvent {
    public Calendar calendar;
    public String eventCode;
    public double current;
    public double voltage;
    public double powerFactor;
    public double activeEnergy;

    /**
     * Built per instance; the entry for 512 doubles as the fallback name for any code not in the
     * table.
     */
    public Map<Integer, String> eventNames;
    {
        eventNames = new HashMap<Integer, String>();
        eventNames.put(0, "EVT_NONE");

        //ZONE: TE
        eventNames.put(69, "EVT_EARTH_LOADING_OCCURENCE");
        eventNames.put(70, "EVT_EARTH_LOADING_RESTORATION");

        //ZONE: PF
        eventNames.put(101, "EVT_POWER_FAILURE_OCCURENCE");
        eventNames.put(102, "EVT_POWER_FAILURE_RESTORATION");

        //ZONE: DEVICE EVENTS
        eventNames.put(151, "EVT_RTC_DATETIME_SET_OCCURENCE");
        eventNames.put(152, "EVT_DEMAND_PERIOD_SET_OCCURENCE");
        eventNames.put(153, "EVT_PROFILE_PERIOD_SET_OCCURENCE");
        eventNames.put(154, "EVT_BILLING_SCHEDULE_TEST_OCCURENCE");

        //ZONE: TAMPER
        eventNames.put(201, "EVT_MAGNETIC_TAMPER_OCCURENCE");
        eventNames.put(202, "EVT_MAGNETIC_TAMPER_RESTORATION");
        eventNames.put(203, "EVT_ND_TAMPER_OCCURENCE");
        eventNames.put(204, "EVT_ND_TAMPER_RESTORATION");
        eventNames.put(207, "EVT_NM_TAMPER_OCCURENCE");
        eventNames.put(208, "EVT_NM_TAMPER_RESTORATION");

        //ZONE: COVER BOX
        eventNames.put(251, "EVT_COVER_OPEN_OCCURENCE");

        eventNames.put(512, "EVT_INVALID");

        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

        eventCode = eventNames.get(512);
        current = 0;
        voltage  = 0;
        powerFactor  = 0;
        activeEnergy  = 0;

    }

    /**
     * Needs at least 22 bytes: offsets 0-1 hold the event code, 2-5 a timestamp in seconds, then
     * four big-endian ints at 6, 10, 14 and 18. A shorter array throws IndexOutOfBoundsException.
     */
    public void parseFrame(byte[] inputFrame){
        //input frame is 22 byte long
        ByteBuffer inputStream = ByteBuffer.wrap(inputFrame);

        byte eventCodeLowerByte = inputStream.get(0);
        byte eventCodeHighByte = inputStream.get(1);
        // The code is little-endian and the low byte is read unsigned: 0xC9, 0x00 gives 201.
        int eventCodeValue = (eventCodeHighByte<<8) + (eventCodeLowerByte & 0xFF);
        // Adding 256 lifts a negative sum. For example, high byte 0x80 and low byte 0x01 give
        // -32767, then -32511, which is not in the table, so the invalid name is used.
        if(eventCodeValue<0){
            eventCodeValue+=256;
        }
        if(eventNames.containsKey(eventCodeValue)) {
            eventCode = eventNames.get(eventCodeValue);
        }
        else{
            eventCode = eventNames.get(512);
        }

        // Read big-endian as signed seconds.
        int timestamp = inputStream.getInt(2); //epoch time
        if(timestamp<0){// Negative timestamps are negated after the offset is removed
            calendar.setTimeInMillis(-1*(timestamp-5*3600 - 30*60)*1000L); // Remove the +5:30 offset, negate and convert to millisec
        }else {
            // Removing the offset means subtracting 19800 seconds, so a raw value of 19800 becomes
            // 0 ms, the epoch instant.
            calendar.setTimeInMillis((timestamp-5*3600 - 30*60 )*1000L); // Remove the +5:30 offset and convert to millisec
        }

        // Current, voltage and power factor arrive as thousandths; for example, a raw value of
        // 2500 gives 2.5.
        current = (double)(inputStream.getInt(6))/1000;
        voltage = (double)(inputStream.getInt(10))/1000;
        powerFactor = (double)(inputStream.getInt(14))/1000;
        // Energy is kept as the raw integer, and toString divides it by 1000 to show kWh.
        activeEnergy = (double)(inputStream.getInt(18))/1;
    }

    @Override
    public String toString(){
        StringBuilder build = new StringBuilder();
        String newline = System.getProperty("line.separator");

        build.append("Event Code: " + eventCode +  newline);
        build.append("Date Time: " + ReportUtils.formatDateTimeDash(calendar) + newline) ;
        build.append("Current (A): " + current + newline);
        build.append("Voltage (V): " + voltage + newline);
        build.append("Power Factor: " + powerFactor + newline);
        build.append("Active Energy (kWh): " + activeEnergy/1000 + newline);

        return build.toString();
    }
}
