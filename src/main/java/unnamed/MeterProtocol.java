/*
 * Builds request frames for a meter, sends each through the shared PacketTransport, and turns the
 * single reply into a command name, a number, a formatted string or a parsed record. Every request
 * starts with the command code as two big-endian bytes, sometimes followed by a payload. Each
 * frame goes to drop_add over channel, and one reply is then taken from receive with the static
 * address. The read paths raise a "?" reply as MeterResponseException and check the reply length
 * for the chosen DataType before parsing. The set paths return short replies as text and otherwise
 * map the reply's status code to a name through CommandTable or ThreePhaseCommandTable.
 */
package unnamed;

import android.content.Context;

import com.dorsatro.networkapi.CommandCodes.ActionCommand;
import com.dorsatro.networkapi.CommandCodes.GetCommand;
import com.dorsatro.networkapi.CommandCodes.SetCommand;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Set;

// Sends commands to a meter through the packet transport and decodes the replies.
public class MeterProtocol {

    /**
     * Every request method makes one sendData call followed by one receive call on this object.
     * This class adds no locking around that pair.
     */
    public PacketTransport transport;

    public Context context;


    /**
     * Passed as the first argument of every sendData and the third argument of every receive; the
     * per-call drop_add goes second in both. Within this class only the constructor assigns it.
     */
    public MeterAddress channel;

    /**
     * Keeps the three references as given, with no checks. A null transport surfaces as a
     * NullPointerException on the first send.
     */
    public MeterProtocol(Context context, MeterAddress channel, PacketTransport iface){
        this.context=context;
        this.channel=channel;
        this.transport =iface;

    }

    // executeable commands
    public String readCommandName(MeterAddress drop_add,DeviceCommand command) throws MeterException, MeterResponseException, MeterTimeoutException {

        // create command byte array
        byte[] data = new byte[3];
        // readCommandName sends this code and returns the name the table holds for the reply's
        // status code, or else the reply as text; it does not wait between send and receive. The
        // code is cut to 16 bits and written high byte first, so 0x1234 gives data[0]=0x12 and
        // data[1]=0x34. The mask keeps negative shorts right: 0x8001 sign-extends to 0xFFFF8001,
        // and masking with 0xff00 then shifting gives 0x80.
        short command_code = (short) command.getCode();
        data[0] = (byte)((command_code & 0xff00) >>> 8);
        data[1] = (byte)((command_code & 0x00ff) >>> 0);
        // A zero third byte follows the code, so this frame is three bytes long, while readValue
        // and the typed reads send only the two code bytes.
        data[2] = (byte)(0x00);


        System.out.println("command byte array: "+ ReportUtils.bytesToHex(data));

        // send command
        transport.sendData(channel,drop_add,4, 4, data);

        // wait for response
        Packet response = transport.receive(drop_add,this.address, channel);

        // check if command is implement
        String debug = new String(response.getData());
        // Only a reply that is exactly the one character "?" is reported as an unimplemented
        // command. An empty or one-byte reply other than "?" reaches b.get(1) below and throws
        // IndexOutOfBoundsException as soon as the table has a key.
        if(debug.equals("?")){
            throw new MeterResponseException("Command is not implemented.");
        }

        // A new table is built on each call. Only its commands map is read: Integer status codes
        // as keys, with the String name returned for a match.
        CommandTable table = new CommandTable();

        Set<Integer> keys = table.commands.keySet();

        // map match with keys
        for(Integer key:keys ){

            // Every pass decodes the same reply, so conv never changes. The loop only searches the
            // key set for the one key equal to conv, and the iteration order cannot change the
            // result because map keys are distinct.
            int command_code_f = key;
            ByteBuffer b = ByteBuffer.wrap(response.getData());
            // reply code is read with its two bytes swapped
            byte [] yo = new byte[2];
            yo[0] = b.get(1);
            yo[1] = b.get(0);

            // Example: reply bytes 0x34 0x12 become yo = 0x12 0x34, which getShort reads
            // big-endian as 0x1234 = 4660. conv is a signed short, so a swapped high byte of 0x80
            // or more gives a negative number.
            short conv = ByteBuffer.wrap(yo).getShort();
            System.out.println("execute:"+conv);
            if(command_code_f ==  conv){
                return table.commands.get(key);
            }
        }


        // No key matched, so the raw reply is returned as text in the platform default charset.
        // The caller gets either a table name or the meter's bytes as a string and has to tell
        // them apart.
        return new String(response.getData());
    }

    /**
     * Builds the same three-byte frame as readCommandName, makes the same "?" check and does the
     * same swapped CommandTable lookup, but takes the imported ActionCommand and prints both
     * swapped bytes on each pass. There is no wait before receive.
     */
    public String readCommandNameDebug(MeterAddress drop_add,ActionCommand command) throws MeterException, MeterResponseException, MeterTimeoutException {

        // create command byte array
        byte[] data = new byte[3];
        short command_code = (short) command.getCode();
        data[0] = (byte)((command_code & 0xff00) >>> 8);
        data[1] = (byte)((command_code & 0x00ff) >>> 0);
        data[2] = (byte)(0x00);


        System.out.println("command byte array: "+ ReportUtils.bytesToHex(data));

        // send command
        transport.sendData(channel,drop_add,4, 4, data);

        // wait for response
        Packet response = transport.receive(drop_add,this.address, channel);

        // check if command is implement
        String debug = new String(response.getData());
        if(debug.equals("?")){
            throw new MeterResponseException("Command is not implemented.");
        }

        CommandTable table = new CommandTable();

        Set<Integer> keys = table.commands.keySet();

        // map match with keys
        for(Integer key:keys ){

            int command_code_f = key;
            ByteBuffer b = ByteBuffer.wrap(response.getData());
            // reply code is read with its two bytes swapped
            byte [] yo = new byte[2];
            yo[0] = b.get(1);
            yo[1] = b.get(0);

            // Bytes print as signed Java values, so 0xF0 appears as -16.
            System.out.println("b0: "+yo[0]);
            System.out.println("b1: "+yo[1]);
            short conv = ByteBuffer.wrap(yo).getShort();
            System.out.println("execute:"+conv);
            if(command_code_f ==  conv){
                return table.commands.get(key);
            }
        }


        return new String(response.getData());
    }

    /**
     * Sends the same three-byte ActionCommand frame as readCommandNameDebug, without printing it.
     * The reply is matched against ThreePhaseCommandTable, and its first two bytes are taken in
     * received order rather than swapped.
     */
    public String readCommandNameAlt(MeterAddress drop_add,ActionCommand command) throws MeterException, MeterResponseException, MeterTimeoutException {

        // create command byte array
        byte[] data = new byte[3];
        short command_code = (short) command.getCode();
        data[0] = (byte)((command_code & 0xff00) >>> 8);
        data[1] = (byte)((command_code & 0x00ff) >>> 0);
        data[2] = (byte)(0x00);

        // send command
        transport.sendData(channel,drop_add,4, 4, data);

        // wait for response
        Packet response = transport.receive(drop_add,this.address, channel);

        // check if command is implement
        String debug = new String(response.getData());

        // The raw reply is printed in hex before the "?" check, so a refused command still leaves
        // its bytes on standard output.
        System.out.println(ReportUtils.bytesToHex(response.getData()));
        if(debug.equals("?")){
            throw new MeterResponseException("Command is not implemented.");
        }

        // Only three-phase table keys are searched, so a code found only in CommandTable falls
        // through to the raw-text return.
        ThreePhaseCommandTable table = new ThreePhaseCommandTable();

        Set<Integer> keys = table.commands.keySet();

        // map match with keys
        for(Integer key:keys ){

            int command_code_f = key;
            ByteBuffer b = ByteBuffer.wrap(response.getData());
            byte [] yo = new byte[2];
            // Example: reply bytes 0x12 0x34 give conv = 0x1234 = 4660, where readCommandName
            // would read the same bytes as 0x3412.
            yo[0] = b.get(0);
            yo[1] = b.get(1);

            short conv = ByteBuffer.wrap(yo).getShort();
            System.out.println("execute:"+conv);
            if(command_code_f ==  conv){
                return table.commands.get(key);
            }

        }


        return new String(response.getData());
    }

    /**
     * Static, so all instances share one value and setAddress changes it for every instance. It is
     * passed as the second argument to each receive and starts at 0x0004.
     */
    public static int address = 0x0004;

    /**
     * Sends the two-byte code of a MeterCommand2, waits one second, receives one reply and decodes
     * it by type. The result is a formatter String, an Integer or a Byte; "fail" for a type with
     * no case; or null when a command-dependent case gets a command it does not list. Because the
     * cast to T is unchecked, a wrong T surfaces as ClassCastException where the caller assigns
     * the result, not inside this method.
     */
    public <T> T readValue(MeterAddress drop_add, MeterCommand2 command, DataType type,int source) throws MessageException2, MeterException, MeterResponseException, MeterTimeoutException {
        T result = null;

        // create command byte array
        byte b_result[] = new byte[2];
        // Unlike the readCommandName frames, this frame is only these two bytes, with no trailing
        // zero.
        short command_code = (short) command.getCode();
        b_result[0] = (byte)((command_code & 0xff00) >>> 8);
        b_result[1] = (byte)((command_code & 0x00ff) >>> 0);


        // send command
        transport.sendData(channel,drop_add,4 ,4, b_result);
        // wait for response
        try {
            // Waits one second before reading the reply. An interruption prints a stack trace
            // and keeps the thread's interrupt status, and the receive goes ahead.
            Thread.sleep(1000);
        }catch(Exception e){
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        // The reply is read only after the sleep above, so every readValue call takes at least one
        // second.
        Packet response = transport.receive(drop_add,address,channel);


        // check if source matches
        if(response.getSourceAddress().equals(this.channel)== false){

        }

        // check if command is implement
        String debug = new String(response.getData());
        // Running this before the switch matters. A refused INT8 read answers with the single byte
        // 0x3F, which has the one-byte length INT8 accepts and would otherwise come back as Byte
        // 63.
        if(debug.equals("?")){
            throw new MeterResponseException("Command is not implemented.");
        }


        // report result
        switch(type){

        // Each record case first demands an exact byte count and throws MessageException2 that
        // names the length received. LOAD_SURVEY_PARAMS needs 14 bytes.
        case LOAD_SURVEY_PARAMS:
            // check packet length
            if(14 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // The formatter receives the whole Packet, not only its byte array.
            result = (T) MeterReportFormatter.formatLoadProfileHeader(response);

            break;
        case INT32:

            // check packet length
            if(4 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            // ByteBuffer.wrap defaults to big-endian, and getInt(0) reads absolute bytes 0 to 3,
            // so 0x00 0x00 0x01 0x2C gives 300.
            ByteBuffer bb = ByteBuffer.wrap(response.getData());
            result =  (T)  Integer.valueOf(bb.getInt(0));
            break;
        case UINT32:
            // check packet length
            if(4 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            bb = ByteBuffer.wrap(response.getData());
            // Decoded exactly like INT32 into a signed Integer, so 0xFF 0xFF 0xFF 0xFF comes back
            // as -1 rather than 4294967295.
            result =  (T)  Integer.valueOf(bb.getInt(0));
            break;
        case INT8:
            // check packet length
            if(1 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            bb = ByteBuffer.wrap(response.getData());
            // Byte is signed: a reply of 0xFF gives -1, and 0x7F gives 127.
            result =  (T) Byte.valueOf(bb.get(0));
            break;
        case BUNDLE:

            // check packet length
            if(32 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            // source is handed unchanged to formatMeterStatus; this method does nothing else with
            // it.
            result = (T) MeterReportFormatter.formatMeterStatus(response,source);
            break;
        case TAMPER_RECORD_PACKET:
            // check packet length
            if(18 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            // The command picks the label passed to formatTamperEvent. A TAMPER_RECORD_PACKET read
            // with any command not listed still has to pass the 18-byte check, and then leaves
            // result null.
            if (command == MeterCommand2.GET_EARTH_TAMPER_RECORD){

                result = (T) MeterReportFormatter.formatTamperEvent("EARTH", response);
            }else if(command == MeterCommand2.GET_MAG_TAMPER_RECORD){

                result = (T) MeterReportFormatter.formatTamperEvent("MAGNETIC", response);
            }else if(command == MeterCommand2.GET_NM_TAMPER_RECORD){

                result = (T) MeterReportFormatter.formatTamperEvent("NEUTRAL_MISSING", response);
            }else if(command == MeterCommand2.GET_REV_TAMPER_RECORD){

                result = (T) MeterReportFormatter.formatTamperEvent("LINE_LOAD_REVERSAL", response);
            }else if(command == MeterCommand2.GET_ND_TAMPER_RECORD){

                result = (T) MeterReportFormatter.formatTamperEvent("NEUTRAL_DISTURBANCE", response);
            }else if(command == MeterCommand2.GET_COVER_TAMPER_RECORD){

                result = (T) MeterReportFormatter.formatTamperEvent("COVER_OPEN", response);
            }


            break;
        case DAILY_DEDUCTION_PARAMS:
            // check packet length
            if(12 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // This is the same 12-byte length as MAXIMUM_DEMAND_PACKET, so only the DataType the
            // caller passes decides which formatter reads the reply.
            result = (T) MeterReportFormatter.formatDeductionSchedule(response);
            break;
        case LOG_PACKET:

            // check packet length
            if(42 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // LOG_PACKET needs 42 bytes, the longest exact length in this switch.
            result = (T) MeterReportFormatter.formatTextMessage(response);
            break;
        case PREPAID_ACCOUNT_PACKET:

            // check packet length
            if(30 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatCreditSettings(response);
            break;
        // Neighbouring cases differ by a single byte (30 for prepaid, 29 here). The exact match
        // makes a reply of the wrong record size throw instead of reaching a formatter.
        case ACCOUNTING_STATE_PACKET:

            // check packet length
            if(29 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatSlabInfo(response);
            break;
        case FIXED_DEDUCTION_PACKET:

            // check packet length
            if(8 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatDeductionSettings(response);
            break;
        case SLAB_CONFIGURATION_PACKET:

            // check packet length
            if(26 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatSlabTable(response);
            break;
        case MAXIMUM_DEMAND_PACKET:

            // check packet length
            if(12 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // The first argument of formatMaximumDemand runs from -6 for GET_PAST_MD_1 up to -1
            // for GET_PAST_MD_6, and is 0 for GET_CURRENT_MD, one step per listed command. Any
            // other command leaves result null after the 12-byte check.
            if (command == MeterCommand2.GET_PAST_MD_1){
                result = (T) MeterReportFormatter.formatMaximumDemand(-6,response);
            }else if(command == MeterCommand2.GET_PAST_MD_2){
                result = (T) MeterReportFormatter.formatMaximumDemand(-5,response);
            }else if(command == MeterCommand2.GET_PAST_MD_3){
                result = (T) MeterReportFormatter.formatMaximumDemand(-4,response);
            }else if(command == MeterCommand2.GET_PAST_MD_4){
                result = (T) MeterReportFormatter.formatMaximumDemand(-3,response);
            }else if(command == MeterCommand2.GET_PAST_MD_5){
                result = (T) MeterReportFormatter.formatMaximumDemand(-2,response);
            }else if(command == MeterCommand2.GET_PAST_MD_6){
                result = (T) MeterReportFormatter.formatMaximumDemand(-1,response);
            }else if(command == MeterCommand2.GET_CURRENT_MD){
                result = (T) MeterReportFormatter.formatMaximumDemand(0,response);
            }

            break;

        default:
            // An unhandled DataType does not throw. The String "fail" is returned as T, and a
            // caller that assigns T to a non-String type gets a ClassCastException at that
            // assignment.
            result = (T) "fail";
            break;


        }




        return result;
    }

    /**
     * Same flow as readValue for an imported GetCommand, but it receives straight after sending,
     * with no sleep, and covers more record types. Some cases return parsed objects (MeterReading,
     * ElectricalMeasurements, EventCounters, MeterEvent) while others return Strings, so the
     * caller's T must match the DataType it passes.
     */
    public <T> T readTypedValue(MeterAddress drop_add, GetCommand command, DataType type,int source) throws MessageException2, MeterException, MeterResponseException, MeterTimeoutException {
        T result = null;

        // create command byte array
        byte b_result[] = new byte[2];
        short command_code = (short) command.getCode();
        b_result[0] = (byte)((command_code & 0xff00) >>> 8);
        b_result[1] = (byte)((command_code & 0x00ff) >>> 0);


        // send command
        transport.sendData(channel,drop_add,4, 4, b_result);
        // wait for response

        Packet response = transport.receive(drop_add, address, channel);


        // check if source matches
        if(response.getSourceAddress().equals(this.channel)== false){

        }

        // check if command is implement
        String debug = new String(response.getData());
        // Same refusal check as readValue: a "?" reply raises MeterResponseException whatever type
        // was asked for.
        if(debug.equals("?")){
            throw new MeterResponseException("Command is not implemented.");
        }


        // report result
        switch(type){
        // The 30-byte block is formatted from the whole Packet.
        case BLOCK_LOAD_PROFILE_PACKET:
            // check packet length
            if(30 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatBlockEnergy(response);

            break;
        case DAILY_LOAD_PROFILE_PACKET:
            // check packet length
            if(14 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // A fresh EnergyReading parses the 14 bytes. Only its toString text is returned, and
            // the object itself is not kept.
            EnergyReading monthly_report = new EnergyReading();
            monthly_report.parse(response.getData());

            result = (T) monthly_report.toString();
            break;
        case LOAD_SURVEY_PARAMS:
            // check packet length
            if(14 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatLoadProfileHeader(response);

            break;
        case INT32:

            // check packet length
            if(4 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            ByteBuffer bb = ByteBuffer.wrap(response.getData());
            result =  (T)  Integer.valueOf(bb.getInt(0));
            break;
        case UINT32:
            // check packet length
            if(4 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            bb = ByteBuffer.wrap(response.getData());
            result =  (T)  Integer.valueOf(bb.getInt(0));
            break;
        case INT8:
            // check packet length
            if(1 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            bb = ByteBuffer.wrap(response.getData());
            result =  (T) Byte.valueOf(bb.get(0));
            break;
        // Apart from RELAY_STATUS, this is the only case in this switch that checks a minimum: 28
        // bytes or more pass, and the whole array, extra bytes included, goes to
        // EventCounts.parse.
        case EVENT_RECORD_TOTAL_PACKET_ISM:
            // check packet length
            if(28 > response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            EventCounts aux_val2 = new EventCounts();
            aux_val2.parse(response.getData());

            result = (T) aux_val2.toString();
            break;
        case DAILY_DEDUCTION_PARAMS:
            // check packet length
            if(12 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatDeductionSchedule(response);
            break;
        case BUNDLE:

            // check packet length
            if(32 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            // Same 32-byte length and source pass-through as the BUNDLE case of readValue.
            result = (T) MeterReportFormatter.formatMeterStatus(response,source);
            break;
        case LOG_PACKET:

            // check packet length
            if(42 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatTextMessage(response);
            break;
        case PREPAID_ACCOUNT_PACKET:

            // check packet length
            if(30 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatCreditSettings(response);
            break;
        case ACCOUNTING_STATE_PACKET:

            // check packet length
            if(29 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatSlabInfo(response);
            break;
        case FIXED_DEDUCTION_PACKET:

            // check packet length
            if(8 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatDeductionSettings(response);
            break;
        case SLAB_CONFIGURATION_PACKET:

            // check packet length
            if(26 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatSlabTable(response);
            break;
        case MAXIMUM_DEMAND_PACKET:

            // check packet length
            if(12 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // The active, reactive and apparent variants of one slot share an offset: _1 maps to
            // -6, _6 to -1 and the current readings to 0. A MAXIMUM_DEMAND_PACKET read with any
            // other GetCommand returns null.
            if(command == GetCommand.GET_PAST_ACTIVE_MD_1 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_1 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_1){
                result = (T) MeterReportFormatter.formatMaximumDemand(-6,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_2 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_2 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_2){
                result = (T) MeterReportFormatter.formatMaximumDemand(-5,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_3 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_3 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_3){
                result = (T) MeterReportFormatter.formatMaximumDemand(-4,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_4 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_4 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_4){
                result = (T) MeterReportFormatter.formatMaximumDemand(-3,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_5 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_5 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_5){
                result = (T) MeterReportFormatter.formatMaximumDemand(-2,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_6 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_6 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_6){
                result = (T) MeterReportFormatter.formatMaximumDemand(-1,response);
            }else if(command == GetCommand.GET_CURRENT_ACTIVE_MD ||
                    command == GetCommand.GET_CURRENT_REACTIVE_MD ||
                    command == GetCommand.GET_CURRENT_APPARENT_MD){
                result = (T) MeterReportFormatter.formatMaximumDemand(0,response);
            }

            break;
        case ENERGY_HISTORY_PACKET:

            // check packet length
            if(4 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }


            // There are seven history slots per energy kind. _1 passes -6 and each later slot one
            // more, up to _7 with 0. The formatter gets that offset plus the whole 4-byte Packet,
            // and unlisted commands return null.
            if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_1 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_1 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_1 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_1){
                result = (T) MeterReportFormatter.formatEnergyPacket(-6,response);
            }else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_2 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_2 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_2 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_2	){
                result = (T) MeterReportFormatter.formatEnergyPacket(-5,response);
            }else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_3 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_3 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_3 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_3){
                result = (T) MeterReportFormatter.formatEnergyPacket(-4,response);
            }else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_4 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_4 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_4 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_4){
                result = (T) MeterReportFormatter.formatEnergyPacket(-3,response);
            }else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_5 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_5 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_5 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_5){
                result = (T) MeterReportFormatter.formatEnergyPacket(-2,response);
            }
            else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_6 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_6 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_6 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_6){
                result = (T) MeterReportFormatter.formatEnergyPacket(-1,response);
            }
            else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_7 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_7 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_7 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_7){
                result = (T) MeterReportFormatter.formatEnergyPacket(0,response);
            }

            break;
        case METERING_DATA_PACKET:

            // check packet length
            if(41 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            // This case returns the parsed MeterReading itself, not a string, so T must be
            // MeterReading or a supertype.
            MeterReading  medidor = new MeterReading();
            medidor.parse(response.getData());

            result = (T) medidor;
            break;
        // Two reply sizes are accepted, 86 and 70 bytes. ElectricalMeasurements.parse receives
        // either as is, and the object itself is returned.
        case METERING_DATA_PACKET_ISM:
            // check packet length
            if(86 !=response.getData().length && 70 !=response.getData().length ){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            ElectricalMeasurements aux = new ElectricalMeasurements();
            aux.parse(response.getData());

            result = (T) aux;
            break;
        case BILLING_MD_PACKET_ISM:
            // Only GET_BILLING_INFO is decoded, and its 23-byte check sits inside that branch. Any
            // other command skips the length check entirely and returns null.
            MeterDataParser billing_md = new MeterDataParser();
            if(command == GetCommand.GET_BILLING_INFO){


                // check packet length
                if(23 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                billing_md.parseCounters(response.getData());
                result = (T) billing_md.describeCounters();
            }

            break;
        case SYNCSTREAM_BUNDLE:


            // check packet length
            if(34 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // A 34-byte reply is parsed and returned as text.
            SyncstreamBundle syncstreamBundle = new SyncstreamBundle();
            syncstreamBundle.parse(response.getData());

            result = (T) syncstreamBundle.toString();
            break;
        case BUNDLE_1P:


            // check packet length
            if(49 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }


            // The result comes from toResult rather than toString, so T has to match what that
            // method returns.
            BundleOnePhase bundle1p = new BundleOnePhase();
            bundle1p.parse(response.getData());

            result = (T) bundle1p.toResult();
            break;
        case EVENT_RECORD_TOTAL_PACKET:

            // check packet length
            if(20 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            // Here EVENT_RECORD_TOTAL_PACKET means a 20-byte reply parsed into EventCounters.
            // readTypedValueSwitch maps the same DataType to 28 bytes and EventCounts, so the
            // method chosen changes both the accepted length and the class returned.
            EventCounters report_event = new EventCounters();
            report_event.parse(response.getData());

            result = (T) report_event;
            break;
        case EVENT_RECORD_PACKET:

            // check packet length
            if(22 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // A 22-byte event frame is parsed with parseFrame, and the MeterEvent object is
            // returned. writeValue uses the same class for 24-byte replies and returns its
            // toString.
            MeterEvent reports_event_frame = new MeterEvent();
            reports_event_frame.parseFrame(response.getData());

            result = (T) reports_event_frame;

            break;
        // Replies here are 17 bytes. setTypedValue sends a TodConfiguration as an 18-byte frame,
        // which is the 2 code bytes plus the first 16 bytes of toBytes.
        case TOD_CONFIGURATION_PACKET:
            if(17 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            TodConfiguration config = new TodConfiguration();
            config.parse(response.getData());
            result = (T) config.toString();
            break;
        case DATA_ARRAY:

            if(20 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            DataArrayParser data_array = new DataArrayParser();
            data_array.parse(response.getData());


            // getValues supplies the result, so T must match its return type.
            result = (T)data_array.getValues();
            break;
        case RELAY_STATUS:
            // Only a minimum of 4 bytes is enforced. RelayStatusRecord.parse gets the whole reply,
            // however long, and the text from describe is returned.
            if(4 > response.getData().length ){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            RelayStatusRecord status = new RelayStatusRecord();
            status.parse(response.getData());
            result = (T) status.describe();

            break;


        default:
            // Types with no case here, such as the 3P packets that readTypedValueSwitch handles,
            // return "fail".
            result = (T) "fail";
            break;


        } // switch


        return result;
    }

    /**
     * Reads value from meter. Caller must decide on type of value contained in response.
     * @param <T>     - Generic type placeholder for return value.
     * @param drop_add - address of the meter to send the command to.
     * @param command - get command code class.
     * @param type  - data type enum.
     * @param source - bundle source class code.
     * @return - decoded value, "fail" for an unsupported data type.
     */
    public <T> T readTypedValueSwitch(MeterAddress drop_add, GetCommand command, DataType type,int source) throws MessageException2, MeterException, MeterResponseException, MeterTimeoutException {
        // Differs from readTypedValue in two ways. It waits one second before receiving. It adds
        // the 3P, system and tariff packets but has no case for the non-3P slab, accounting and
        // fixed-deduction packets, the ISM, plain metering, syncstream, one-phase bundle, TOD,
        // data-array or relay types, which therefore return "fail" here.
        T result = null;


        // create command byte array
        byte b_result[] = new byte[2];
        short command_code = (short) command.getCode();
        b_result[0] = (byte)((command_code & 0xff00) >>> 8);
        b_result[1] = (byte)((command_code & 0x00ff) >>> 0);


        // send command
        transport.sendData(channel,drop_add,4 ,4, b_result);
        // wait for response
        try {
            // Waits one second before reading, unlike readTypedValue. An interruption prints a
            // stack trace and keeps the thread's interrupt status.
            Thread.sleep(1000);
        }catch(Exception e){
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        Packet response = transport.receive(drop_add, address, channel);


        // check if source matches
        if(response.getSourceAddress().equals(this.channel)== false){

        }

        // check if command is implement
        String debug = new String(response.getData());
        if(debug.equals("?")){
            throw new MeterResponseException("Command is not implemented.");
        }


        // report result
        switch(type){
        case BLOCK_LOAD_PROFILE_PACKET:
            // check packet length
            if(30 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatBlockEnergy(response);

            break;
        case DAILY_LOAD_PROFILE_PACKET:
            // check packet length
            if(14 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            EnergyReading monthly_report = new EnergyReading();
            monthly_report.parse(response.getData());

            result = (T) monthly_report.toString();
            break;
        case LOAD_SURVEY_PARAMS:
            // check packet length
            if(14 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatLoadProfileHeader(response);

            break;
        case INT32:

            // check packet length
            if(4 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            ByteBuffer bb = ByteBuffer.wrap(response.getData());
            result =  (T)  Integer.valueOf(bb.getInt(0));
            break;
        case UINT32:
            // check packet length
            if(4 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            bb = ByteBuffer.wrap(response.getData());
            result =  (T)  Integer.valueOf(bb.getInt(0));
            break;
        case INT8:
            // check packet length
            if(1 !=response.getData().length){
                System.out.println("unexpected packet length "+response.getData().length);
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            bb = ByteBuffer.wrap(response.getData());
            result =  (T) Byte.valueOf(bb.get(0));
            break;
        case DAILY_DEDUCTION_PARAMS:
            // check packet length
            if(12 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatDeductionSchedule(response);
            break;
        case BUNDLE:

            // check packet length
            if(32 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            result = (T) MeterReportFormatter.formatMeterStatus(response,source);
            break;
        case LOG_PACKET:

            // check packet length
            if(42 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatTextMessage(response);
            break;
        case PREPAID_ACCOUNT_PACKET:

            // check packet length
            if(30 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) MeterReportFormatter.formatCreditSettings(response);
            break;
        case MAXIMUM_DEMAND_PACKET:

            // check packet length
            if(12 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            if(command == GetCommand.GET_PAST_ACTIVE_MD_1 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_1 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_1){
                result = (T) MeterReportFormatter.formatMaximumDemand(-6,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_2 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_2 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_2){
                result = (T) MeterReportFormatter.formatMaximumDemand(-5,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_3 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_3 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_3){
                result = (T) MeterReportFormatter.formatMaximumDemand(-4,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_4 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_4 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_4){
                result = (T) MeterReportFormatter.formatMaximumDemand(-3,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_5 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_5 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_5){
                result = (T) MeterReportFormatter.formatMaximumDemand(-2,response);
            }else if(command == GetCommand.GET_PAST_ACTIVE_MD_6 ||
                    command == GetCommand.GET_PAST_REACTIVE_MD_6 ||
                    command == GetCommand.GET_PAST_APPARENT_MD_6){
                result = (T) MeterReportFormatter.formatMaximumDemand(-1,response);
            }else if(command == GetCommand.GET_CURRENT_ACTIVE_MD ||
                    command == GetCommand.GET_CURRENT_REACTIVE_MD ||
                    command == GetCommand.GET_CURRENT_APPARENT_MD){
                result = (T) MeterReportFormatter.formatMaximumDemand(0,response);
            }

            break;
        case ENERGY_HISTORY_PACKET:

            // check packet length
            if(4 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }


            if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_1 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_1 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_1 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_1){
                result = (T) MeterReportFormatter.formatEnergyPacket(-6,response);
            }else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_2 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_2 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_2 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_2	){
                result = (T) MeterReportFormatter.formatEnergyPacket(-5,response);
            }else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_3 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_3 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_3 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_3){
                result = (T) MeterReportFormatter.formatEnergyPacket(-4,response);
            }else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_4 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_4 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_4 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_4){
                result = (T) MeterReportFormatter.formatEnergyPacket(-3,response);
            }else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_5 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_5 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_5 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_5){
                result = (T) MeterReportFormatter.formatEnergyPacket(-2,response);
            }
            else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_6 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_6 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_6 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_6){
                result = (T) MeterReportFormatter.formatEnergyPacket(-1,response);
            }
            else if(command == GetCommand.GET_ACTIVE_ENERGY_HISTORY_7 ||
                    command == GetCommand.GET_APPARENT_ENERGY_HISTORY_7 ||
                    command == GetCommand.GET_REACTIVE_LAG_ENERGY_HISTORY_7 ||
                    command == GetCommand.GET_REACTIVE_LEAD_ENERGY_HISTORY_7){
                result = (T) MeterReportFormatter.formatEnergyPacket(0,response);
            }

            break;
        // Unlike readTypedValue, this DataType expects exactly 28 bytes and returns the parsed
        // EventCounts object rather than text.
        case EVENT_RECORD_TOTAL_PACKET:

            // check packet length
            if(28 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }
            EventCounts report_totals = new EventCounts();
            report_totals.parse(response.getData());

            result = (T) report_totals;
            break;
        case EVENT_RECORD_PACKET:

            // check packet length
            if(22 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            MeterEvent reports_event_frame = new MeterEvent();
            reports_event_frame.parseFrame(response.getData());

            result = (T) reports_event_frame;

            break;
        // The 3P slab, accounting and fixed-deduction cases keep the byte counts of their
        // readValue counterparts (26, 29 and 8). They decode the whole Packet through SlabInfo,
        // SlabDebugInfo and DeductionRecord.
        case SLAB_CONFIGURATION_PACKET_3P:

            // check packet length
            if(26 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            // SlabInfo and DeductionRecord are also the classes the set methods serialize with
            // toBytes, so reads and writes of these records go through the same class.
            result = (T) new SlabInfo().describe(response);
            break;
        case ACCOUNTING_STATE_PACKET_3P:

            // check packet length
            if(29 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) new SlabDebugInfo().describeSlab(response);
            break;
        case FIXED_DEDUCTION_PACKET_3P:

            // check packet length
            if(8 !=response.getData().length){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            result = (T) new DeductionRecord().describe(response);
            break;
        // The 32-byte reply is parsed by parseSummary. MeterBillingData also serves
        // SYS_PARAMS_1_PACKET, DLMS_DBG_PACKET and the writeValue billing cases, each through a
        // different parse and describe pair.
        case BILLING_PARAMS_3P:
            if( 32 !=response.getData().length ){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            MeterBillingData billingParams = new MeterBillingData();
            billingParams.parseSummary(response.getData());
            result =  (T) billingParams.describeBilling();

            break;
        case METERING_DATA_PARAMS_3P:

            // The command picks both the parser and the length: instant and energy data need 44
            // bytes, and the resolution and reserved commands need 32. The reserved command
            // answers with describeNotImplemented after validateBuffer. Any other command returns
            // null, with no check.
            PowerMeterReading meter3p = new PowerMeterReading();
            if(command == GetCommand.GET_METERING_DATA_IP_3P){
                if(44 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                meter3p.parseInstantData(response.getData());
                result = (T) meter3p.describeInstantData();

            }else if(command == GetCommand.GET_METERING_DATA_ENERGY_3P){
                if(44 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                meter3p.parseEnergyData(response.getData());
                result = (T) meter3p.describeEnergyData();


            }else if(command == GetCommand.GET_METERING_DATA_RESOULTION_3P){
                if(32 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                meter3p.parseHeaderData(response.getData());
                result = (T) meter3p.describeHeaderData();


            }else if(command == GetCommand.GET_METERING_DATA_RESERVED_3P){
                if(32 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                meter3p.validateBuffer(response.getData());
                result = (T) meter3p.describeNotImplemented();
            }


            break;
        case SYS_PARAMS_1_PACKET:
            // SYS_PARAMS_1_PACKET needs 37 bytes and DLMS_DBG_PACKET needs 10; each gets its own
            // MeterBillingData instance.
            if( 37 !=response.getData().length ){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            MeterBillingData sysParams = new MeterBillingData();
            sysParams.parseResetAndPower(response.getData());
            result =  (T) sysParams.describeResetAndPower();

            break;
        case DLMS_DBG_PACKET:
            if( 10 !=response.getData().length ){
                throw new MessageException2("unexpected packet length "+response.getData().length);
            }

            MeterBillingData stats = new MeterBillingData();
            stats.parseCommStats(response.getData());
            result =  (T) stats.describeCommStats();

            break;
        case SYS_PARAMS_3P:
            MeterRecord meter2 = new MeterRecord();
            // GET_SYS_PARAMS_DATA_3P expects 40 bytes and GET_SYS_PARAMS_PROFILE_3P expects 58,
            // each with its own parse and summary pair on one MeterRecord. Other commands return
            // null.
            if(command == GetCommand.GET_SYS_PARAMS_DATA_3P){
                if(40 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                meter2.parseBlock1(response.getData());
                result = (T) meter2.buildSummary();
            }else if(command == GetCommand.GET_SYS_PARAMS_PROFILE_3P){
                if(58 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                meter2.parseBlock2(response.getData());
                result = (T) meter2.buildEventSummary();
            }

            break;
        case METERING_DATA_PARAMS_3P_NEW:
            MeterData2 meter = new MeterData2();

            // GET_INFO_3P is the only branch here without a length check, so parseMeterInfo gets
            // the reply at any length. The IP and energy-profile branches require 70 and 68 bytes.
            if(command == GetCommand.GET_INFO_3P){
                meter.parseMeterInfo(response.getData());
                result = (T) meter.toMeterInfoString();
            }else if(command == GetCommand.GET_IP_3P){
                if(70 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                meter.parseInstantaneousData(response.getData());
                result = (T) meter.toInstantaneousString();
            }else if(command == GetCommand.GET_ENERGY_PROFILE_3P){
                if(68 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                meter.parseEnergyData(response.getData());
                result = (T) meter.toEnergyString();
            }

            break;
        case TARIFF_PACKET_3P:
            PrepaidTariffInfo tariff = new PrepaidTariffInfo();
            // Two reply shapes share this type. The prepaid-info command must answer 54 bytes and
            // goes through parseStatus, while every other command is held to 58 bytes and
            // parseSettings. Both parsers take the Packet rather than its bytes.
            if(command == GetCommand.GET_PREPAID_INFO_3P){
                // check packet length
                if(54 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                tariff.parseStatus(response);
                result = (T) tariff.describeStatus();
            }else{
                // check packet length
                if(58 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                tariff.parseSettings(response);
                result = (T) tariff.describeSettings();

            }


            break;
        default:


            result = (T) "fail";
            break;

        } // switch


        return result;
    }



    /**
     * Writes value to meter and reads meter's response.
     * @param <T>  - , Generic typified return value. Caller must cast value according to return type.
     * @param drop_add - dropped address
     * @param command - set command.
     * @param readType - data type enum to indicate nature of return parameter.
     * @param writeType - data type enum to indicate nature of set parameter.
     * @param value - value to write, expects generic objects, base on DateType value.
     * @return
     * @throws MessageException2  - if the response has an unexpected length
     * @throws MeterResponseException - if the meter does not implement the command
     */
    public <T> T writeValue(MeterAddress drop_add, GetCommand command, DataType readType, DataType writeType, T value) throws MessageException2, MeterException, MeterResponseException, MeterTimeoutException {
        // Sends a GetCommand code followed by an optional payload chosen by writeType, waits half
        // a second, then decodes the reply by readType. The two types are independent: writeType
        // decides only the frame, and readType only how the answer is checked and parsed. A UINT32
        // write may therefore expect a BUNDLE reply.
        T result = null;

        // create command byte array
        byte b_result[] = new byte[2];
        short command_code = (short) command.getCode();
        b_result[0] = (byte)((command_code & 0xff00) >>> 8);
        b_result[1] = (byte)((command_code & 0x00ff) >>> 0);


        // send message
        int length = 2;

        // prepare extra bytes buffer
        ByteBuffer bb = ByteBuffer.allocate(5000);
        // Writing starts at position 0 of a zero-filled 5000-byte buffer. The code takes bytes 0
        // and 1, and any payload follows from byte 2.
        bb.put(b_result); // command

        // length counts the bytes that will go out. It starts at 2 for the bare code, and a
        // payload case raises it; a UINT32 value of 300 makes a six-byte frame of the code and
        // 0x00 0x00 0x01 0x2C. A value whose class does not match writeType throws
        // ClassCastException, and a null UINT32 value throws NullPointerException on unboxing.
        switch(writeType){

            // trivial types
            case UINT32:
                // data
                bb.putInt((Integer)value);
                // length
                length = 2 + 4;
                break;

            // generic message with byte payload
            case BYTE_ARRAY:
                // The array goes in unchanged after the code. A payload longer than 4998 bytes
                // does not fit the buffer, and put throws BufferOverflowException; a null array
                // throws NullPointerException.
                byte [] data = null;
                data = (byte[]) value;
                // data
                bb.put(data);
                // length
                length = 2 + data.length;
                break;

            // Any other writeType sends only the two code bytes and ignores value.
            default:
                break;
        }

        // transfer bytes to data
        byte [] data = new byte[length];
        ((Buffer) bb).position(0);
        // Rewinding to 0 and copying length bytes takes the frame from the start of the buffer.
        // The limit is still 5000, so the copy cannot underflow. The cast makes the call bind to
        // Buffer.position(int) rather than to a ByteBuffer override.
        bb.get(data, 0, length);


        // send command
        transport.sendData(channel,drop_add,4 ,4, data);

        // wait for response
        try {
            // Waits half a second before reading the reply. An interruption prints a stack
            // trace and keeps the thread's interrupt status.
            Thread.sleep(500);
        }catch(Exception e){
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        Packet response = transport.receive(drop_add, address, channel);

        // check if source matches
        if(response.getSourceAddress().equals(this.channel)== false){

        }

        // check if command is implement
        String debug = new String(response.getData());
        // This check runs before readType is looked at, so a refused command throws
        // MeterResponseException whatever readType says, even though the frame has already gone
        // out.
        if(debug.equals("?")){
            throw new MeterResponseException("Command is not implemented.");
        }

        // report result
        switch(readType){

            // Read big-endian, as in the read methods: 0x00 0x00 0x01 0x2C gives 300.
            case UINT32:
                // check packet length
                if(4 !=response.getData().length){
                    System.out.println("unexpected packet length "+response.getData().length);
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                ByteBuffer bb2 = ByteBuffer.wrap(response.getData());
                result =  (T)  Integer.valueOf(bb2.getInt(0));
                break;

            // A BUNDLE reply to a write is 30 bytes and goes to BundleRecord, unlike the 32-byte
            // formatMeterStatus path of the read methods.
            case BUNDLE:
                if(30 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                BundleRecord bundle = new BundleRecord();
                bundle.parse(response.getData());
                result = (T) bundle.toString();
                break;

            case DAILY_LOAD_PROFILE_PACKET:
                // check packet length
                if(14 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                EnergyReading monthly_report = new EnergyReading();
                monthly_report.parse(response.getData());

                result = (T) monthly_report.toString();
                break;

            // The reply here is 24 bytes, two more than the read methods accept for
            // EVENT_RECORD_PACKET. It goes through the same MeterEvent.parseFrame, and the result
            // is its toString.
            case EVENT_RECORD_PACKET:
                if(24 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                MeterEvent reports_event_frame = new MeterEvent();
                reports_event_frame.parseFrame(response.getData());
                result = (T) reports_event_frame.toString();

                break;

            case BILLING_MD_PACKET_ISM:
                MeterDataParser billing_md = new MeterDataParser();
                // Two commands are decoded: GET_BILLING_BY_INDEX with 46 bytes and
                // GET_BILLING_DATA_BY_INDEX with 86. Any other command returns null without a
                // length check.
                if(command == GetCommand.GET_BILLING_BY_INDEX){

                    // check packet length
                    if(46 !=response.getData().length){
                        throw new MessageException2("unexpected packet length "+response.getData().length);
                    }
                    billing_md.parseFirstRecord(response.getData());
                    result = (T) billing_md.describeMeasurements();

                }else if(command == GetCommand.GET_BILLING_DATA_BY_INDEX){

                    // check packet length
                    if(86 !=response.getData().length){
                        throw new MessageException2("unexpected packet length "+response.getData().length);
                    }

                    billing_md.parseTodRecord(response.getData());
                    result = (T) billing_md.describeTodReport();
                }

                break;

            case UINT32_BE:
                // check packet length
                if(4 !=response.getData().length){
                    System.out.println("unexpected packet length "+response.getData().length);
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                ByteBuffer bb3 = ByteBuffer.wrap(response.getData());
                // The buffer is switched to little-endian before getInt, so 0x2C 0x01 0x00 0x00
                // gives 300. The same bytes under UINT32 would give 738263040.
                bb3.order(ByteOrder.LITTLE_ENDIAN);
                result =  (T)  Integer.valueOf(bb3.getInt(0));
                break;

            // SURVEY_PACKET_3P and SURVEY_PACKET_3P_NEW are handled the same way: 44 bytes into
            // SurveyProfile3P.parseSurvey. The two daily-profile types likewise share 20 bytes and
            // parseDailyProfile.
            case SURVEY_PACKET_3P:
                if( 44 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                SurveyProfile3P survey3p = new SurveyProfile3P();
                survey3p.parseSurvey(response.getData());
                result =  (T) survey3p.toString();

                break;

            case DAILY_PROFILE_3P:
                if( 20 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                SurveyProfile3P daily3p = new SurveyProfile3P();
                daily3p.parseDailyProfile(response.getData());
                result =  (T) daily3p.describeDailyProfile();

                break;

            // 44 bytes are parsed by EventRecord3P, and its text is returned.
            case EVENT_RECORD_PACKET_3P:
                if( 44 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                EventRecord3P event3p = new EventRecord3P();
                event3p.parse(response.getData());
                result =  (T) event3p.toString();

                break;

            // Each 3P billing case makes its own MeterBillingData and uses a different parse and
            // describe pair: 36 bytes here and 44 for the history case below.
            case BILLING_LOG_PACKET_3P:
                if(36 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                MeterBillingData ismMeter1 = new MeterBillingData();
                ismMeter1.parseInstantMd(response.getData());
                result =  (T) ismMeter1.describeInstantMd();

                break;

            case BILLING_HISTORY_PACKET_3P:
                // check packet length
                if( 44 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                MeterBillingData billing3p = new MeterBillingData();
                billing3p.parseBillingHistory(response.getData());
                result =  (T) billing3p.describeBillingHistory();

                break;

            // The ISM bundle needs 28 bytes and the 3P ISM bundle below needs 60; both return
            // toString text.
            case BUNDLE_ISM:
                if( 28 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                BundleIsm ism_bundle = new BundleIsm();
                ism_bundle.parse(response.getData());
                result =  (T) ism_bundle.toString();

                break;

            case BUNDLE_ISM_3P:

                // check packet length
                if(60 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                EnergyMeterReading ism_bundle_3p = new EnergyMeterReading();
                ism_bundle_3p.parse(response.getData());
                result =  (T) ism_bundle_3p.toString();

                break;

            case DAILY_LOAD_PROFILE_PACKET_ISM:
                // check packet length
                if(20 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                DailyLoadProfileIsm monthly_report_ex = new DailyLoadProfileIsm();
                monthly_report_ex.parse(response.getData());

                result = (T) monthly_report_ex.toString();
                break;

            // 64 bytes is the largest exact length in this switch after the 86-byte billing
            // record. The result comes from toReport.
            case BUNDLE_3P:
                if( 64 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                Bundle3P bundle3p = new Bundle3P();
                bundle3p.parse(response.getData());
                result =  (T) bundle3p.toReport();

                break;

            case SURVEY_PACKET_3P_NEW:
                if( 44 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                SurveyProfile3P survey3pNew = new SurveyProfile3P();
                survey3pNew.parseSurvey(response.getData());
                result =  (T) survey3pNew.toString();

                break;

            case DAILY_PROFILE_3P_NEW:
                if( 20 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                SurveyProfile3P daily3pNew = new SurveyProfile3P();
                daily3pNew.parseDailyProfile(response.getData());
                result =  (T) daily3pNew.describeDailyProfile();

                break;

            // The newer billing-history type does not use MeterBillingData. Its 44 bytes go to
            // EnergyRecord and come back as text.
            case BILLING_HISTORY_PACKET_3P_NEW:

                if( 44 !=response.getData().length ){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }

                EnergyRecord latest = new EnergyRecord();
                latest.parse(response.getData());
                result =  (T) latest.toString();

                break;

            // The single ISM event frame must be 26 bytes, while the 3P ISM variant below accepts
            // two other sizes.
            case EVENT_RECORD_PACKET_ISM:
                // check packet length
                if(26 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                EventRecordIsm  aux_val = new EventRecordIsm();
                aux_val.parse(response.getData());

                result = (T) aux_val.toString();
                break;

            // Two sizes pass, 54 and 6 bytes, and EventRecordIsm3P.parse receives either one. Any
            // other size throws.
            case EVENT_RECORD_PACKET_ISM_3P:
                // check packet length
                if(54 !=response.getData().length && 6 !=response.getData().length){
                    throw new MessageException2("unexpected packet length "+response.getData().length);
                }
                EventRecordIsm3P ism_event = new EventRecordIsm3P();
                ism_event.parse(response.getData());

                result = (T) ism_event.toString();
                break;

            default:
                // An unsupported readType has still sent the frame; it then returns "fail" instead
                // of throwing.
                result = (T) "fail";
                break;

        } // switch


        // builds a type description of the result
        new StringBuilder().append("data type").append(result == null ? "null" : result.getClass().getName());

        // result is null when a command-dependent case met a command it does not list.
        return result;
    }

    /**
     * Writes a value with this package's SetCommand, not the imported one. It returns either a
     * CommandTable name for the reply's status code or the reply as text. No sleep separates send
     * and receive, and a "?" reply does not throw here but comes back as the string "?".
     */
    public <T> String setValue(MeterAddress drop_add, unnamed.SetCommand command, DataType type, T value) throws MeterException, MeterTimeoutException {

        // create command byte array
        byte b_result[] = new byte[2];
        short command_code = (short) command.getCode();
        b_result[0] = (byte)((command_code & 0xff00) >>> 8);
        b_result[1] = (byte)((command_code & 0x00ff) >>> 0);

        // pad command string to two characters
        String command_string = new String(b_result, StandardCharsets.ISO_8859_1);
        // The padding counts characters, not bytes. The fixed lengths below assume the command
        // took exactly two bytes in the buffer. That holds because ISO-8859-1 maps each byte to
        // one character and back.
        while(command_string.length() < 2){
            command_string = command_string + "\0";
        }

        // prepare extra bytes buffer
        ByteBuffer bb = ByteBuffer.allocate(5000);
        // getBytes() re-encodes in ISO-8859-1, so the bytes put here are exactly the code bytes.
        bb.put(command_string.getBytes(StandardCharsets.ISO_8859_1)); // command

        // length counts the code plus the payload to send. The default of 6 covers UINT32 and
        // INT32: 2 code bytes plus a big-endian int, so 300 goes out as the code followed by 0x00
        // 0x00 0x01 0x2C. Cases that change it set the full frame size.
        int length = 6;
        switch(type){
            case UINT32:
                bb.putInt((Integer)value);
                break;
            case INT32:
                bb.putInt((Integer)value);
                break;
            case INT8:
                bb.put((Byte)value);
                // A byte payload makes a 3-byte frame. value must be a Byte; an Integer here
                // throws ClassCastException.
                length = 3;
                break;
            case DAILY_DEDUCTION_PARAMS:
                bb.put(((DeductionParams) value).serialize());
                // 14 is the frame size, so 12 payload bytes follow the code. If serialize returns
                // fewer, the rest are zeros from the freshly allocated buffer; if it returns more,
                // the extra bytes stay in the buffer and are not sent.
                length = 14;
                break;
            case LOAD_SURVEY_PARAMS:
                bb.put(((LoadSurveyParams) value).toBytes());
                // The frame is the code plus the first 12 bytes of toBytes, while the read methods
                // expect a 14-byte LOAD_SURVEY_PARAMS reply.
                length = 14;
                break;
            case SLAB_CONFIGURATION_PACKET:
                bb.put(((SlabInfo) value).toBytes());
                // 28 means the code plus 26 payload bytes, the size the read methods require of a
                // SLAB_CONFIGURATION_PACKET reply.
                length = 28;
                break;
            case FIXED_DEDUCTION_PACKET:
                bb.put(((DeductionRecord) value).toBytes());
                // 10 is the code plus 8 payload bytes, matching the 8-byte FIXED_DEDUCTION_PACKET
                // reply the readers accept.
                length = 10;
                break;
            case MAXIMUM_DEMAND_PACKET:
                bb.put(((MaxDemandRecord) value).toBytes());
                // 14 is the code plus 12 bytes, the size of a MAXIMUM_DEMAND_PACKET reply in the
                // read methods.
                length = 14;
                break;
            default:
                // Types without a case send only the code and ignore value.
                length = 2;
                break;
        }

        // transfer bytes to data
        byte [] data = new byte[length];
        ((Buffer) bb).position(0);
        // Same rewind and copy as writeValue: the first length bytes of the buffer form the frame,
        // with zeros beyond what was put.
        bb.get(data, 0, length);

        System.out.println("set simple term byte array " + ReportUtils.bytesToHex(data));

        // send command
        transport.sendData(channel,drop_add,4 ,4, data);

        // wait for response
        Packet response = transport.receive(drop_add, address, channel);

        // A reply too short for a status code (the meter's "?") goes back as text for the caller to check.
        if (response.getData().length < 2) {
            // An empty reply returns the empty string.
            return new String(response.getData());
        }

        // conv is the same for every key, so the loop returns at the single key equal to it.
        CommandTable table = new CommandTable();

        Set<Integer> keys = table.commands.keySet();

        // map match with keys
        for(Integer key:keys ){

            int command_code_f = key;
            ByteBuffer b = ByteBuffer.wrap(response.getData());
            // reply code is read with its two bytes swapped
            byte [] yo = new byte[2];
            // Example: reply 0x34 0x12 gives conv 0x1234 = 4660, which is looked up as that
            // Integer key.
            yo[0] = b.get(1);
            yo[1] = b.get(0);

            System.out.println("byte array:"+ReportUtils.bytesToHex(yo));
            short conv = ByteBuffer.wrap(yo).getShort();
            System.out.println("execute:"+conv);
            if(command_code_f ==  conv){
                return table.commands.get(key);
            }
        }

        // Reached when the status code is not in CommandTable; the caller then gets the reply
        // bytes decoded with the platform default charset.
        return new String(response.getData());
    }

    /**
     * Same encoding and reply matching as setValue, including returning a reply shorter than two
     * bytes as text. It puts the two code bytes directly, with no String round trip, and
     * adds TOD_CONFIGURATION_PACKET.
     */
    public <T> String setTypedValue(MeterAddress drop_add, SetCommand command, DataType type, T value) throws MeterException, MeterTimeoutException {

        // create command byte array
        byte b_result[] = new byte[2];
        short command_code = (short) command.getCode();
        b_result[0] = (byte)((command_code & 0xff00) >>> 8);
        b_result[1] = (byte)((command_code & 0x00ff) >>> 0);

        // prepare extra bytes buffer
        ByteBuffer bb = ByteBuffer.allocate(5000);
        bb.put(b_result); // command

        int length = 6;
        switch(type){
            case UINT32:
                bb.putInt((Integer)value);
                break;
            case INT32:
                bb.putInt((Integer)value);
                break;
            case INT8:
                bb.put((Byte)value);
                length = 3;
                break;
            case DAILY_DEDUCTION_PARAMS:
                bb.put(((DeductionParams) value).serialize());
                length = 14;
                break;
            case LOAD_SURVEY_PARAMS:
                bb.put(((LoadSurveyParams) value).toBytes());
                length = 14;
                break;
            case SLAB_CONFIGURATION_PACKET:
                bb.put(((SlabInfo) value).toBytes());
                length = 28;
                break;
            case FIXED_DEDUCTION_PACKET:
                bb.put(((DeductionRecord) value).toBytes());
                length = 10;
                break;
            case MAXIMUM_DEMAND_PACKET:
                bb.put(((MaxDemandRecord) value).toBytes());
                length = 14;
                break;
            case TOD_CONFIGURATION_PACKET:
                bb.put(((TodConfiguration) value).toBytes());
                // 18 is the code plus 16 TodConfiguration bytes, one fewer than the 17-byte TOD
                // reply that readTypedValue accepts.
                length = 18;
                break;
            default:
                length = 2;
                break;
        }

        // transfer bytes to data
        byte [] data = new byte[length];
        ((Buffer) bb).position(0);
        bb.get(data, 0, length);

        System.out.println("set simple term byte array " + ReportUtils.bytesToHex(data));

        // send command
        transport.sendData(channel,drop_add,4 ,4, data);

        // wait for response
        Packet response = transport.receive(drop_add, address, channel);

        // A reply too short for a status code (the meter's "?") goes back as text for the caller to check.
        if (response.getData().length < 2) {
            // An empty reply returns the empty string.
            return new String(response.getData());
        }

        CommandTable table = new CommandTable();

        Set<Integer> keys = table.commands.keySet();

        // map match with keys
        for(Integer key:keys ){

            int command_code_f = key;
            ByteBuffer b = ByteBuffer.wrap(response.getData());
            // reply code is read with its two bytes swapped
            byte [] yo = new byte[2];
            yo[0] = b.get(1);
            yo[1] = b.get(0);

            // conv comes from the same two swapped bytes on every pass, so a reply of 0x01 0x00
            // matches key 1 and no other.
            short conv = ByteBuffer.wrap(yo).getShort();
            System.out.println("execute:"+conv);
            if(command_code_f ==  conv){
                return table.commands.get(key);
            }
        }

        return new String(response.getData());
    }

    /**
     * Three-phase variant of setTypedValue. It waits half a second before receiving, adds the 3P
     * slab, deduction and tariff records and raw byte arrays as payloads, and looks up reply codes
     * in ThreePhaseCommandTable without swapping.
     */
    public <T> String setTypedValue3P(MeterAddress drop_add, SetCommand command, DataType type, T value) throws MeterException, MeterTimeoutException {

        // create command byte array
        byte b_result[] = new byte[2];
        short command_code = (short) command.getCode();
        b_result[0] = (byte)((command_code & 0xff00) >>> 8);
        b_result[1] = (byte)((command_code & 0x00ff) >>> 0);

        // prepare extra bytes buffer
        ByteBuffer bb = ByteBuffer.allocate(5000);
        bb.put(b_result); // command

        int length = 6;
        switch(type){
            case UINT32:
                bb.putInt((Integer)value);
                break;
            case INT32:
                bb.putInt((Integer)value);
                break;
            case INT8:
                bb.put((Byte)value);
                length = 3;
                break;
            case DAILY_DEDUCTION_PARAMS:
                bb.put(((DeductionParams) value).serialize());
                length = 14;
                break;
            case LOAD_SURVEY_PARAMS:
                bb.put(((LoadSurveyParams) value).toBytes());
                length = 14;
                break;
            case MAXIMUM_DEMAND_PACKET:
                bb.put(((MaxDemandRecord) value).toBytes());
                length = 14;
                break;
            case SLAB_CONFIGURATION_PACKET_3P:
                bb.put(((SlabInfo) value).toBytes());
                length = 28;
                break;
            case FIXED_DEDUCTION_PACKET_3P:
                bb.put(((DeductionRecord) value).toBytes());
                length = 10;
                break;
            // 60 bytes is the code plus 58 tariff bytes, the size readTypedValueSwitch requires of
            // a TARIFF_PACKET_3P settings reply.
            case TARIFF_PACKET_3P:
                bb.put(((PrepaidTariffInfo) value).toBytes());
                length = 60;
                break;
            case BYTE_ARRAY:
                // The frame grows with the array, so a 10-byte payload gives a 12-byte frame. More
                // than 4998 payload bytes do not fit the buffer and throw BufferOverflowException,
                // and a null value throws NullPointerException.
                byte [] payload = (byte[]) value;
                bb.put(payload);
                length = payload.length + 2;
                break;
            default:
                length = 2;
                break;
        }

        // transfer bytes to data
        byte [] data = new byte[length];
        ((Buffer) bb).position(0);
        bb.get(data, 0, length);

        System.out.println("set simple term byte array " + ReportUtils.bytesToHex(data));

        // send command
        transport.sendData(channel,drop_add,4 ,4, data);

        // wait for response
        try {
            // Waits half a second before reading. An interruption prints a stack trace and keeps
            // the thread's interrupt status.
            Thread.sleep(500);
        }catch(Exception e){
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        Packet response = transport.receive(drop_add, address, channel);

        // A reply too short for a status code (the meter's "?") goes back as text for the caller to check.
        if (response.getData().length < 2) {
            return new String(response.getData());
        }

        // The reply code is looked up in the three-phase table, as in readCommandNameAlt.
        ThreePhaseCommandTable table = new ThreePhaseCommandTable();

        Set<Integer> keys = table.commands.keySet();

        // map match with keys
        for(Integer key:keys ){

            int command_code_f = key;
            ByteBuffer b = ByteBuffer.wrap(response.getData());
            byte [] yo = new byte[2];
            // Bytes stay in received order: reply 0x12 0x34 gives conv 0x1234 = 4660, where
            // setTypedValue would read 0x3412.
            yo[1] = b.get(1);
            yo[0] = b.get(0);

            short conv = ByteBuffer.wrap(yo).getShort();
            System.out.println("set result three ph :"+conv);
            if(command_code_f ==  conv){
                return table.commands.get(key);
            }
        }

        // An unmatched code returns the raw reply as text, as the other set methods do.
        return new String(response.getData());
    }

    /**
     * Gives user possibility to set new address.
     * @param new_address
     */

    public void setAddress(int new_address){
        // address is static, so from the next receive on this changes the address used by every
        // MeterProtocol instance, not only this one.
        this.address = new_address;
    }

    /**
     * Enumeration of data types in communication with meter.
     */
    public enum DataType{

        /**
         * Each constant selects one case in a read, write or set switch. A constant with no case
         * in the method called falls to that method's default, which is "fail" for the decoders
         * and a bare two-byte code for the encoders. One constant can mean different lengths in
         * different methods: EVENT_RECORD_PACKET is 22 bytes in the reads and 24 in writeValue.
         */
        UINT32,
        UINT32_BE,
        INT32,
        TAMPER_RECORD_PACKET,
        DAILY_DEDUCTION_PARAMS,
        BUNDLE,
        BUNDLE_1P,
        LOG_PACKET,
        LOAD_SURVEY_PARAMS,
        PREPAID_ACCOUNT_PACKET,
        SLAB_CONFIGURATION_PACKET,
        ACCOUNTING_STATE_PACKET,
        FIXED_DEDUCTION_PACKET,
        MAXIMUM_DEMAND_PACKET,
        INT8,
        ECOP_PACKET,
        ENERGY_HISTORY_PACKET,
        EVENT_RECORD_PACKET,
        EVENT_RECORD_TOTAL_PACKET,
        BYTE_ARRAY,
        DAILY_LOAD_PROFILE_PACKET,
        METERING_DATA_PACKET,
        SYNCSTREAM_BUNDLE,
        BLOCK_LOAD_PROFILE_PACKET,
        LOAD_SURVEY_PARAMS_NEW,
        TOD_CONFIGURATION_PACKET,
        METERING_DATA_PARAMS_3P,
        PREPAID_ACCOUNT_PACKET_3P,
        SLAB_CONFIGURATION_PACKET_3P,
        ACCOUNTING_STATE_PACKET_3P,
        FIXED_DEDUCTION_PACKET_3P,
        SURVEY_PACKET_3P,
        EVENT_RECORD_PACKET_3P,
        LAOD_SURVEY_PARAMS_3P,
        DAILY_PROFILE_3P,
        BILLING_PARAMS_3P,
        BILLING_LOG_PACKET_3P,
        BILLING_HISTORY_PACKET_3P,
        SYS_PARAMS_1_PACKET,
        DLMS_DBG_PACKET,
        SYS_PARAMS_3P,
        METERING_DATA_PARAMS_3P_NEW,
        BUNDLE_3P,
        SURVEY_PACKET_3P_NEW,
        DAILY_PROFILE_3P_NEW,
        BILLING_HISTORY_PACKET_3P_NEW,
        TARIFF_PACKET_3P,
        BUNDLE_ISM,
        DAILY_LOAD_PROFILE_PACKET_ISM,
        BILLING_MD_PACKET_ISM,
        DATA_ARRAY,
        EVENT_RECORD_TOTAL_PACKET_ISM,
        EVENT_RECORD_PACKET_ISM,
        METERING_DATA_PACKET_ISM,
        BUNDLE_ISM_3P,
        EVENT_RECORD_PACKET_ISM_3P,
        RELAY_STATUS
        ;

        /**
         * Returns a new array on each call, with the constants in declaration order, the same set
         * values() gives. A constant added to the enum must also be added here, or callers of this
         * method will not see it.
         */
        public static DataType[] allTypes(){
            return new DataType[]{
                    UINT32,
                    UINT32_BE,
                    INT32,
                    TAMPER_RECORD_PACKET,
                    DAILY_DEDUCTION_PARAMS,
                    BUNDLE,
                    BUNDLE_1P,
                    LOG_PACKET,
                    LOAD_SURVEY_PARAMS,
                    PREPAID_ACCOUNT_PACKET,
                    SLAB_CONFIGURATION_PACKET,
                    ACCOUNTING_STATE_PACKET,
                    FIXED_DEDUCTION_PACKET,
                    MAXIMUM_DEMAND_PACKET,
                    INT8,
                    ECOP_PACKET,
                    ENERGY_HISTORY_PACKET,
                    EVENT_RECORD_PACKET,
                    EVENT_RECORD_TOTAL_PACKET,
                    BYTE_ARRAY,
                    DAILY_LOAD_PROFILE_PACKET,
                    METERING_DATA_PACKET,
                    SYNCSTREAM_BUNDLE,
                    BLOCK_LOAD_PROFILE_PACKET,
                    LOAD_SURVEY_PARAMS_NEW,
                    TOD_CONFIGURATION_PACKET,
                    METERING_DATA_PARAMS_3P,
                    PREPAID_ACCOUNT_PACKET_3P,
                    SLAB_CONFIGURATION_PACKET_3P,
                    ACCOUNTING_STATE_PACKET_3P,
                    FIXED_DEDUCTION_PACKET_3P,
                    SURVEY_PACKET_3P,
                    EVENT_RECORD_PACKET_3P,
                    LAOD_SURVEY_PARAMS_3P,
                    DAILY_PROFILE_3P,
                    BILLING_PARAMS_3P,
                    BILLING_LOG_PACKET_3P,
                    BILLING_HISTORY_PACKET_3P,
                    SYS_PARAMS_1_PACKET,
                    DLMS_DBG_PACKET,
                    SYS_PARAMS_3P,
                    METERING_DATA_PARAMS_3P_NEW,
                    BUNDLE_3P,
                    SURVEY_PACKET_3P_NEW,
                    DAILY_PROFILE_3P_NEW,
                    BILLING_HISTORY_PACKET_3P_NEW,
                    TARIFF_PACKET_3P,
                    BUNDLE_ISM,
                    DAILY_LOAD_PROFILE_PACKET_ISM,
                    BILLING_MD_PACKET_ISM,
                    DATA_ARRAY,
                    EVENT_RECORD_TOTAL_PACKET_ISM,
                    EVENT_RECORD_PACKET_ISM,
                    METERING_DATA_PACKET_ISM,
                    BUNDLE_ISM_3P,
                    EVENT_RECORD_PACKET_ISM_3P,
                    RELAY_STATUS
            };
        }

    }

}
