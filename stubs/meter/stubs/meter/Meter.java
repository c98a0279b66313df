/*
 * Part of the meter stand-in (see MeterStandIn), which stands in for the USB dongle and the meters
 * behind it: neither can be had here. This is one meter: its state and its command port (TAP port
 * 4). A command frame's data is the command code (2 bytes, high byte first) and its value; the
 * codes are those of com.dorsatro.networkapi.CommandCodes. Gets answer the value in the layout and
 * length MeterProtocol checks; sets keep what they are sent, so a later get returns it, and answer
 * a status code (CommandTable: 2 bytes low byte first; ThreePhaseCommandTable for the three-phase
 * commands: high byte first); actions answer a status. A code the meter doesn't know (or one its
 * NOT_IMPLEMENTED seed key names), or a get of nothing it holds, answers "?" ("Command is not
 * implemented.").
 */
package stubs.meter;

import com.dorsatro.networkapi.CommandCodes;
import com.dorsatro.networkapi.CommandCodes.ActionCommand;
import com.dorsatro.networkapi.CommandCodes.GetCommand;
import com.dorsatro.networkapi.CommandCodes.SetCommand;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class Meter {
    /** Status codes, as CommandTable and ThreePhaseCommandTable name them. */
    public static final int OK = 1, RECHARGE_ACCEPTED = 2, INVALID_VALUE = 4, CREDIT_LIMIT_EXCEEDED = 7;
    /** DLMS data-access results. */
    public static final int DLMS_OK = 0, READ_WRITE_DENIED = 3, OBJECT_UNDEFINED = 4, TYPE_UNMATCHED = 12;
    public static final byte[] NOT_IMPLEMENTED = {'?'};

    private static final Map<Integer, GetCommand> GETS = new HashMap<>();
    private static final Map<Integer, SetCommand> SETS = new HashMap<>();
    private static final Map<Integer, ActionCommand> ACTIONS = new HashMap<>();

    static {
        for (GetCommand c : GetCommand.values()) GETS.put(c.getCode(), c);
        for (SetCommand c : SetCommand.values()) SETS.put(c.getCode(), c);
        for (ActionCommand c : ActionCommand.values()) ACTIONS.put(c.getCode(), c);
    }

    public int address;
    /** Values by name, X for the pair GET_X / SET_X, as the set sent them (32-bit ones big-endian). */
    public final Map<String, byte[]> values = new HashMap<>();
    public long creditPaisa;
    public boolean allowNegative;
    public boolean relayOn;
    public boolean relayManual;
    /** Last disconnection: 0 none, 1 no credit, 2 over load, 3 tamper, 4 command. */
    public int relayReason;
    public double voltage, current, activePower, reactivePower, frequency, maxDemand;
    public long activeWh, apparentVAh, exportWh, exportApparentVAh, reactiveVArh;
    /** Meter time of the maximum demand; 0 after an MD reset. */
    public int maxDemandTime;
    /** Seconds the meter's clock is ahead of the local time (GMT+5:30). */
    public long clockOffset;
    public int sampleNumber;
    /** Zone count, six hour/minute pairs, three zero bytes (TodConfiguration.toBytes). */
    public byte[] tod = new byte[16];
    public boolean todEnabled;
    /** Slab count, six prices, five limits, minimum charge (SlabInfo.toBytes). */
    public byte[] slab = new byte[26];
    public boolean slabEnabled;
    public int slabSet;
    /** Amount (4 bytes) and type (2 bytes), little-endian (DeductionRecord.toBytes). */
    public byte[] fixedDeduction = new byte[6];
    public boolean fdEnabled;
    public int fdSet;
    /** Survey start and interval (LoadSurveyParams.toBytes). */
    public byte[] survey = new byte[12];
    public boolean surveyEnabled;
    public String log = "";
    public int logTime;
    public int rssi, hops;
    /** The calibration lock (ENABLE_LOCK / DISABLE_LOCK); LOCK_STATE answers METER_LOCKED while it is on. */
    public boolean calibrationLocked;
    public static final int METER_LOCKED = 6;
    public final Flash flash = new Flash();
    /** Commands (CommandCodes names) this meter's firmware lacks: it answers them "?". */
    public final java.util.Set<String> notImplemented = new java.util.HashSet<>();

    /** @param seed this meter's values (the seed's defaults with its own overrides applied) */
    public Meter(int address, Properties seed) {
        this.address = address;
        for (String key : seed.stringPropertyNames()) {
            String v = seed.getProperty(key).trim();
            switch (key) {
                case "CREDITS": creditPaisa = Math.round(Double.parseDouble(v) * 100); break;
                case "ALLOW_NEGATIVE_CREDITS": allowNegative = v.equals("1"); break;
                case "RELAY": relayOn = v.equals("1"); break;
                case "RELAY_MANUAL": relayManual = v.equals("1"); break;
                case "VOLTAGE": voltage = Double.parseDouble(v); break;
                case "CURRENT": current = Double.parseDouble(v); break;
                case "ACTIVE_POWER": activePower = Double.parseDouble(v); break;
                case "REACTIVE_POWER": reactivePower = Double.parseDouble(v); break;
                case "FREQUENCY": frequency = Double.parseDouble(v); break;
                case "MAX_DEMAND": maxDemand = Double.parseDouble(v); break;
                case "ACTIVE_ENERGY": activeWh = Math.round(Double.parseDouble(v) * 1000); break;
                case "APPARENT_ENERGY": apparentVAh = Math.round(Double.parseDouble(v) * 1000); break;
                case "EXPORT_ENERGY": exportWh = Math.round(Double.parseDouble(v) * 1000); break;
                case "EXPORT_APPARENT_ENERGY": exportApparentVAh = Math.round(Double.parseDouble(v) * 1000); break;
                case "REACTIVE_ENERGY": reactiveVArh = Math.round(Double.parseDouble(v) * 1000); break;
                case "TOD_PARAMS": tod = todBytes(v); break;
                case "TOD_ENABLED": todEnabled = v.equals("1"); break;
                case "LOG": log = v; break;
                case "TAMPER_LOG": tamperLog(v); break;
                case "RSSI": rssi = Integer.parseInt(v); break;
                case "HOPS": hops = Integer.parseInt(v); break;
                case "NOT_IMPLEMENTED": notImplemented.addAll(Arrays.asList(v.split("\\s*,\\s*"))); break;
                default: values.put(key, int4(Integer.parseInt(v)));
            }
        }
        int now = now();
        maxDemandTime = now;
        logTime = now;
        // The load survey runs from today's midnight every 30 minutes.
        Calendar start = meterCalendar(now);
        ByteBuffer s = ByteBuffer.wrap(survey).order(ByteOrder.LITTLE_ENDIAN);
        s.putShort(0, (short) start.get(Calendar.YEAR));
        s.put(2, (byte) (start.get(Calendar.MONTH) + 1));
        s.put(3, (byte) start.get(Calendar.DAY_OF_MONTH));
        s.putInt(8, 30);
        surveyEnabled = true;
        profiles();
    }

    /**
     * The daily profile (DailyProfileExporter, header at 0x3F000; 12-byte entries: time, Wh, VAh) and
     * the load survey's block profile (MeterReportGenerator, header at 0x88000; 28-byte entries:
     * start, mV, mA, Wh, VArh lag, VArh lead, VAh) in flash, big-endian as EnergyReading and
     * MeterReportFormatter.formatBlockEnergy read them. The readings stand still: the last of 7 days
     * (today's midnight) holds the meter's energy, each day before it a day at its power less; the
     * 8 survey blocks before now hold its voltage, current and a block's energy at its power.
     */
    public void profiles() {
        int now = now(), day = 86400, apparent = (int) Math.round(Math.hypot(activePower, reactivePower));
        java.util.List<byte[]> days = new java.util.ArrayList<>(), blocks = new java.util.ArrayList<>();
        for (int k = 6; k >= 0; k--) {
            days.add(ByteBuffer.allocate(12).putInt(now - now % day - k * day).putInt((int) Math.max(0, activeWh - k * 24 * Math.round(activePower)))
                    .putInt((int) Math.max(0, apparentVAh - k * 24 * apparent)).array());
        }
        int minutes = ByteBuffer.wrap(survey).order(ByteOrder.LITTLE_ENDIAN).getInt(8), block = minutes * 60;
        for (int k = 8; k >= 1; k--) {
            blocks.add(ByteBuffer.allocate(28).putInt(now - now % block - k * block).putInt((int) Math.round(voltage * 1000))
                    .putInt((int) Math.round(current * 1000)).putInt((int) Math.round(activePower * minutes / 60))
                    .putInt((int) Math.round(Math.max(0, reactivePower) * minutes / 60)).putInt((int) Math.round(Math.max(0, -reactivePower) * minutes / 60))
                    .putInt(apparent * minutes / 60).array());
        }
        flash.writeLog(0x3F000, 12, days);
        flash.writeLog(0x88000, 28, blocks);
    }

    /** Per tamper (TAMPERS order): events in the log, the last one's start (meter time). */
    public final int[] tamperCount = new int[6];
    public final int[] tamperStart = new int[6];

    /** Tamper flags by name, as TamperEnergyRecord reads them. */
    public static final java.util.List<String> TAMPERS = Arrays.asList("EARTH", "LINE_LOAD_REVERSAL", "MAGNETIC", "COVER_OPEN", "NEUTRAL_MISSING", "NEUTRAL_DISTURBANCE");

    /**
     * "FLAG[+FLAG...] kWh,..." oldest first: the tamper log in flash (TamperLogReader), event i of n
     * started n - i hours ago and lasted 10 minutes; 16-byte entries: start, end (meter time), Wh, flags.
     */
    public void tamperLog(String events) {
        java.util.List<byte[]> entries = new java.util.ArrayList<>();
        Arrays.fill(tamperCount, 0);
        String[] list = events.split(",");
        for (int i = 0; i < list.length; i++) {
            String[] e = list[i].trim().split("\\s+");
            int start = now() - (list.length - i) * 3600;
            int flags = 0;
            for (String flag : e[0].split("\\+")) {
                tamperCount[TAMPERS.indexOf(flag)]++;
                tamperStart[TAMPERS.indexOf(flag)] = start;
                flags |= 1 << TAMPERS.indexOf(flag);
            }
            ByteBuffer b = ByteBuffer.allocate(16).putInt(1, start).putInt(5, start + 600);
            entries.add(b.putInt(9, (int) Math.round(Double.parseDouble(e[1]) * 1000)).put(13, (byte) flags).array());
        }
        flash.writeLog(0x104000, 16, entries);
    }

    /** Answers one command frame's data; the reply's data. */
    public synchronized byte[] command(byte[] data) {
        if (data.length < 2) {
            return NOT_IMPLEMENTED;
        }
        int code = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
        byte[] value = Arrays.copyOfRange(data, 2, data.length);
        Enum<?> known = GETS.containsKey(code) ? GETS.get(code) : SETS.containsKey(code) ? SETS.get(code) : ACTIONS.get(code);
        if (known != null && notImplemented.contains(known.name())) {
            return NOT_IMPLEMENTED;
        }
        if (GETS.containsKey(code)) {
            return get(GETS.get(code), value);
        }
        if (SETS.containsKey(code)) {
            return status(code, set(SETS.get(code), value));
        }
        if (ACTIONS.containsKey(code)) {
            return status(code, action(ACTIONS.get(code)));
        }
        return NOT_IMPLEMENTED;
    }

    public byte[] get(GetCommand command, byte[] value) {
        switch (command) {
            case GET_ADDRESS:
                return int4(address);
            case GET_CREDITS:
            case GET_CREDITS_3P:
                return int4((int) (creditPaisa / 100));
            case GET_ACCURATE_CREDITS: {
                // whole credits, then the rest of a credit as energy (watt-seconds) out of the
                // energy one credit buys
                int perCredit = intValue("ENERGY_PER_CREDIT");
                ByteBuffer b = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
                b.putShort(0, (short) (allowNegative ? 1 : 0));
                b.putInt(2, (int) (creditPaisa / 100));
                b.putInt(6, (int) (creditPaisa % 100 * perCredit / 100));
                b.putInt(10, perCredit);
                return b.array();
            }
            case GET_TIME:
                return int4(now());
            case GET_TOD_PARAMS: {
                byte[] b = Arrays.copyOf(tod, 17);
                b[16] = (byte) (todEnabled ? 1 : 0);
                return b;
            }
            case GET_1P_METERING_DATA: {
                ByteBuffer b = ByteBuffer.allocate(41).order(ByteOrder.LITTLE_ENDIAN);
                b.putInt(0, now());
                b.putInt(4, (int) (activeWh / 10));
                b.putInt(8, (int) (apparentVAh / 10));
                b.putInt(12, (int) (exportWh / 10));
                b.putInt(16, (int) (exportApparentVAh / 10));
                b.putInt(20, (int) Math.round(voltage * 1000));
                b.putInt(24, (int) Math.round(current * 1000));
                return b.array();
            }
            case GET_SYNCSTREAM_BUNDLE: {
                ByteBuffer b = ByteBuffer.allocate(34);
                b.putInt(0, now());
                b.putShort(4, (short) ++sampleNumber);
                b.putInt(6, (int) Math.round(voltage * 1000));
                b.putInt(10, (int) Math.round(current * 1000));
                b.putInt(14, (int) Math.round(activePower));
                b.putInt(18, (int) Math.round(reactivePower));
                b.putInt(22, (int) activeWh);
                b.putInt(26, (int) reactiveVArh);
                b.putInt(30, (int) Math.round(frequency * 100));
                return b.array();
            }
            case GET_NEWEST_LOG: {
                // time, then the text up to the last byte
                byte[] b = timeStamp(logTime, 42);
                byte[] text = Arrays.copyOf(log.getBytes(StandardCharsets.US_ASCII), 33);
                for (int i = log.length(); i < 33; i++) text[i] = ' ';
                System.arraycopy(text, 0, b, 8, 33);
                return b;
            }
            case RELAY_STATUS:
            case GET_RELAY_STATUS_3P:
                return new byte[]{(byte) (relayOn ? 1 : 0), (byte) (relayManual ? 1 : 0), 0, (byte) relayReason};
            case GET_CURRENT_ACTIVE_MD: {
                // demand in watts, then year (2 bytes), month, day, a spare byte, hour, minute, second
                byte[] b = maxDemandTime == 0 ? new byte[12] : timeStamp(maxDemandTime, 12);
                System.arraycopy(b, 0, b, 4, 8);
                ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).putInt(0, (int) Math.round(maxDemand * 1000));
                return b;
            }
            case GET_ACTIVE_SLAB_INFO:
            case GET_ACTIVE_SLAB_INFO_3P: {
                byte[] b = Arrays.copyOf(slab, 29);
                b[26] = (byte) (slabEnabled ? 1 : 0);
                b[27] = (byte) slabSet;
                b[28] = (byte) (slabEnabled ? 1 : 0);
                return b;
            }
            case GET_ACTIVE_FD_PARAMS:
            case GET_ACTIVE_FD_PARAMS_3P: {
                byte[] b = Arrays.copyOf(fixedDeduction, 8);
                b[6] = (byte) fdSet;
                b[7] = (byte) (fdEnabled ? 1 : 0);
                return b;
            }
            case GET_PREPAID_INFO_3P:
            case GET_GROUP1_INFO_3P:
            case GET_GROUP2_INFO_3P:
                return tariff(command);
            case GET_BLOCK_LOAD_PROFILE_PARAMS: {
                byte[] b = Arrays.copyOf(survey, 14);
                b[12] = (byte) (surveyEnabled ? 1 : 0);
                return b;
            }
            case TAP_TO_DLMS:
            case TAP_TO_DLMS_3P:
                return int4(dlms(value));
            case GET_EARTH_TAMPER_RECORD:
            case GET_NM_TAMPER_RECORD:
            case GET_ND_TAMPER_RECORD:
            case GET_COVER_TAMPER_RECORD:
            case GET_REV_TAMPER_RECORD:
            case GET_MAG_TAMPER_RECORD: {
                // codes 20009-20014 in TAMPERS order, as the app's decoder (MeterCommand2) names them:
                // count, then the last event's start and end (10 minutes later)
                int t = command.code - 20009;
                ByteBuffer b = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).putShort(0, (short) tamperCount[t]);
                if (tamperCount[t] > 0) {
                    b.position(2);
                    b.put(timeStamp(tamperStart[t], 8)).put(timeStamp(tamperStart[t] + 600, 8));
                }
                return b.array();
            }
            default: {
                byte[] held = values.get(name(command.name()));
                return held != null ? held : NOT_IMPLEMENTED;
            }
        }
    }

    public int set(SetCommand command, byte[] value) {
        switch (command) {
            case SET_ADDRESS:
                if (value.length != 4) return INVALID_VALUE;
                address = ByteBuffer.wrap(value).getInt();
                return OK;
            case SET_RECHARGE_FRACT:
            case SET_RECHARGE_FRACT_3P:
                if (value.length != 4) return INVALID_VALUE;
                return recharge(ByteBuffer.wrap(value).getInt());
            case SET_TOD_PARAMS:
                if (value.length != 16 || value[0] < 0 || value[0] > 6) return INVALID_VALUE;
                tod = value;
                return OK;
            case SET_SL_PARAMS:
            case SET_SLAB_PARAMS_3P:
                if (value.length != 26) return INVALID_VALUE;
                slab = value;
                slabSet++;
                return OK;
            case SET_FD_PARAMS:
            case SET_FD_PARAMS_3P:
                if (value.length != 8) return INVALID_VALUE;
                fixedDeduction = Arrays.copyOf(value, 6);
                fdSet++;
                return OK;
            case ET_BLOCK_LOAD_PROFILE_PARAMS:
                if (value.length != 12) return INVALID_VALUE;
                survey = value;
                return OK;
            case SET_RELAY_CONTROL_MODE_3P:
                if (value.length != 4) return INVALID_VALUE;
                relayManual = ByteBuffer.wrap(value).getInt() == 1;
                return OK;
            case SET_RC_CONFIG_3P:
                if (value.length != 2) return INVALID_VALUE;
                values.put("NETWORK", int4(value[0] & 0xff));
                values.put("CHANNEL", int4(value[1] & 0xff));
                return OK;
            default:
                if (value.length == 0) return INVALID_VALUE;
                values.put(name(command.name()), value);
                return OK;
        }
    }

    /** Every action the meter knows succeeds; these change what it holds. */
    public int action(ActionCommand command) {
        switch (command) {
            case TURN_RELAY_ON:
            case RELAY_ON_3P:
                relayOn = true;
                relayReason = 0;
                log("Relay connected");
                break;
            case TURN_RELAY_OFF:
            case RELAY_OFF_3P:
                relayOn = false;
                relayReason = 4;
                log("Relay disconnected");
                break;
            case RELAY_AUTO_CONTROL: relayManual = false; break;
            case RELAY_MANUAL_CONTROL: relayManual = true; break;
            case CLEAR_ACCOUNT:
            case CLEAR_ACCOUNT_3P:
                creditPaisa = 0;
                log("Account cleared");
                break;
            case ALLOW_NEGATIVE_CREDITS:
            case ALLOW_NEGATIVE_CREDITS_3P: allowNegative = true; break;
            case FORBID_NEGATIVE_CREDITS:
            case FORBID_NEGATIVE_CREDITS_3P: allowNegative = false; break;
            case TOD_ENABLE: todEnabled = true; break;
            case TOD_DISABLE: todEnabled = false; break;
            case SLAB_ENABLE:
            case SLAB_ENABLE_3P: slabEnabled = true; break;
            case SLAB_DISABLE:
            case SLAB_DISABLE_3P: slabEnabled = false; break;
            case SLAB_RESET:
            case SLAB_RESET_3P:
                slab = new byte[26];
                slabEnabled = false;
                break;
            case FD_ENABLE:
            case FD_ENABLE_3P: fdEnabled = true; break;
            case FD_DISABLE:
            case FD_DISABLE_3P: fdEnabled = false; break;
            case FD_RESET:
            case FD_RESET_3P:
                fixedDeduction = new byte[6];
                fdEnabled = false;
                break;
            case ENABLE_LOCK: calibrationLocked = true; break;
            case DISABLE_LOCK:
            case RESET_LOCK: calibrationLocked = false; break;
            case LOCK_STATE: return calibrationLocked ? METER_LOCKED : OK;
            case ENABLE_LOAD_PROFILE: surveyEnabled = true; break;
            case DISABLE_LOAD_PROFILE: surveyEnabled = false; break;
            default: break;
        }
        return OK;
    }

    /** Adds paisa to the credit, up to the credit limit (whole credits; 0 = none). */
    public int recharge(int paisa) {
        if (paisa <= 0) {
            return INVALID_VALUE;
        }
        long limit = intValue("CREDIT_LIMIT");
        if (limit > 0 && creditPaisa + paisa > limit * 100) {
            return CREDIT_LIMIT_EXCEEDED;
        }
        creditPaisa += paisa;
        log(String.format("Recharge %d.%02d", paisa / 100, paisa % 100));
        return RECHARGE_ACCEPTED;
    }

    /**
     * Three-phase prepaid reads, little-endian as PrepaidTariffInfo reads them. The account status
     * (54 bytes) carries the times the CHANGE_TARIFF_GRP_TS / CHANGE_PREPAID_MODE_TS_3P sets wrote;
     * a tariff-group change makes group 2 the one activated then. A group's settings (58 bytes):
     * group 1 is the meter's slab and fixed-deduction set; group 2 holds none (nothing writes one).
     */
    public byte[] tariff(GetCommand command) {
        ByteBuffer b = ByteBuffer.allocate(command == GetCommand.GET_PREPAID_INFO_3P ? 54 : 58).order(ByteOrder.LITTLE_ENDIAN);
        if (command == GetCommand.GET_PREPAID_INFO_3P) {
            b.putShort(0, (short) (values.containsKey("CHANGE_TARIFF_GRP_TS") ? 1 : 0));
            b.putInt(6, (int) (activeWh / 10));
            b.putInt(10, now());
            b.putInt(14, intValue("CHANGE_TARIFF_GRP_TS"));
            b.putInt(18, intValue("CHANGE_PREPAID_MODE_TS_3P"));
            b.putShort(22, (short) 1);
            b.putInt(24, (int) creditPaisa);
            b.putInt(40, (int) creditPaisa);
            b.putShort(52, (short) (creditPaisa > 0 ? 4 : 0));
        } else if (command == GetCommand.GET_GROUP1_INFO_3P) {
            ByteBuffer fd = ByteBuffer.wrap(fixedDeduction).order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer s = ByteBuffer.wrap(slab).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(0, fd.getShort(4));
            b.putShort(10, (short) (s.getShort(24) / 10));
            b.putInt(12, fd.getInt(0));
            for (int i = 0; i < 11; i++) b.putShort(36 + 2 * i, s.getShort(2 + 2 * i));
        }
        return b.array();
    }

    /**
     * A DLMS request through the TAP tunnel (NetworkAPI.dlms): operation (0 get, 1 set, 2 method),
     * interface class (2 bytes), OBIS code (6 bytes), attribute or method, value. Answers the value
     * read, or for a set or method 0 or a data-access result.
     */
    public int dlms(byte[] request) {
        if (request.length < 10) {
            return TYPE_UNMATCHED;
        }
        ByteBuffer b = ByteBuffer.wrap(request);
        int operation = b.get(0);
        int classId = b.getShort(1) & 0xffff;
        StringBuilder obis = new StringBuilder();
        for (int i = 3; i < 9; i++) obis.append(i > 3 ? "." : "").append(request[i] & 0xff);
        int attribute = request[9];
        byte[] value = Arrays.copyOfRange(request, 10, request.length);
        String object = classId + "/" + obis + "/" + attribute;
        switch (operation + " " + object) {
            case "0 8/0.0.1.0.0.255/2":
                return now();
            case "1 8/0.0.1.0.0.255/2":
                if (value.length != 4) return TYPE_UNMATCHED;
                clockOffset += ByteBuffer.wrap(value).getInt() - now();
                log("Time set");
                return DLMS_OK;
            case "0 1/0.0.96.1.0.255/2":
                return intValue("METER_SERIAL_NO");
            case "1 1/0.0.96.1.0.255/2": {
                String serial = new String(value, StandardCharsets.US_ASCII);
                if (!serial.matches("\\d{1,9}")) return TYPE_UNMATCHED;
                values.put("METER_SERIAL_NO", int4(Integer.parseInt(serial)));
                return DLMS_OK;
            }
            case "0 3/1.0.1.8.0.255/2":
                return (int) activeWh;
            case "1 3/1.0.1.8.0.255/2":
                if (value.length != 4) return TYPE_UNMATCHED;
                activeWh = ByteBuffer.wrap(value).getInt();
                return DLMS_OK;
            case "0 1/1.0.0.2.0.255/2":
                return intValue("LIVE_VERSION");
            case "0 1/1.1.0.2.0.255/2":
                return intValue("EXT_VERSION");
            case "1 1/1.0.0.2.0.255/2":
            case "1 1/1.1.0.2.0.255/2":
                return READ_WRITE_DENIED;
            case "2 9/0.0.10.0.1.255/1":
                maxDemand = 0;
                maxDemandTime = 0;
                log("MD reset");
                return DLMS_OK;
            case "2 9/0.0.10.0.0.255/1":
                activeWh = apparentVAh = exportWh = exportApparentVAh = reactiveVArh = 0;
                maxDemand = 0;
                maxDemandTime = 0;
                log("Meter reset");
                return DLMS_OK;
            default:
                return OBJECT_UNDEFINED;
        }
    }

    /** The meter's clock: local time (GMT+5:30) counted in seconds as if it were UTC. */
    public int now() {
        return (int) (System.currentTimeMillis() / 1000 + 19800 + clockOffset);
    }

    public void log(String text) {
        log = text;
        logTime = now();
    }

    public int intValue(String name) {
        byte[] v = values.get(name);
        return v != null && v.length == 4 ? ByteBuffer.wrap(v).getInt() : 0;
    }

    /** The three-phase commands are the codes built on CommandCodes.baseValue (its -100 and up). */
    public static boolean threePhase(int code) {
        return code >= CommandCodes.getBaseValue() - 100 && code < 50000;
    }

    public static byte[] status(int code, int status) {
        return threePhase(code) ? new byte[]{0, (byte) status} : new byte[]{(byte) status, 0};
    }

    /** GET_X / SET_X -> X. */
    public static String name(String command) {
        return command.startsWith("GET_") || command.startsWith("SET_") ? command.substring(4) : command;
    }

    public static byte[] int4(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static Calendar meterCalendar(int meterSeconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(meterSeconds * 1000L);
        return c;
    }

    /** length bytes starting with year (2 bytes, low first), month, day, 0, hour, minute, second. */
    public static byte[] timeStamp(int meterSeconds, int length) {
        Calendar c = meterCalendar(meterSeconds);
        ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort(0, (short) c.get(Calendar.YEAR));
        b.put(2, (byte) (c.get(Calendar.MONTH) + 1));
        b.put(3, (byte) c.get(Calendar.DAY_OF_MONTH));
        b.put(5, (byte) c.get(Calendar.HOUR_OF_DAY));
        b.put(6, (byte) c.get(Calendar.MINUTE));
        b.put(7, (byte) c.get(Calendar.SECOND));
        return b.array();
    }

    /** "HH:MM,..." -> zone count and six hour/minute pairs. */
    public static byte[] todBytes(String zones) {
        byte[] b = new byte[16];
        for (String zone : zones.split(",")) {
            if (zone.trim().isEmpty()) continue;
            String[] hm = zone.trim().split(":");
            b[1 + b[0] * 2] = (byte) Integer.parseInt(hm[0]);
            b[2 + b[0] * 2] = (byte) (hm.length > 1 ? Integer.parseInt(hm[1]) : 0);
            b[0]++;
        }
        return b;
    }
}
