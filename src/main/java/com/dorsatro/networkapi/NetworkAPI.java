package com.dorsatro.networkapi;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;

import com.dorsatro.networkapi.CommandCodes.ActionCommand;
import com.dorsatro.networkapi.CommandCodes.GetCommand;
import com.dorsatro.networkapi.CommandCodes.SetCommand;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

import unnamed.DataLogger;
import unnamed.DeductionRecord;
import unnamed.DeviceFlasher;
import unnamed.DailyProfileExporter;
import unnamed.MeterReportGenerator;
import unnamed.TamperLogReader;
import unnamed.DeviceClient;
import unnamed.FirmwareBurner;
import unnamed.HexBurner;
import unnamed.LoadSurveyParams;
import unnamed.MessageException2;
import unnamed.MeterAddress;
import unnamed.MeterCommand2;
import unnamed.MeterController;
import unnamed.MeterException;
import unnamed.MeterProtocol;
import unnamed.MeterProtocol.DataType;
import unnamed.MeterReading;
import unnamed.MeterResponseException;
import unnamed.MeterTimeoutException;
import unnamed.RechargeException;
import unnamed.ReportUtils;
import unnamed.SlabInfo;
import unnamed.TodConfiguration;
import unnamed.PacketTransport;

/**
 * The meter commands the dongle screens run, each a method the screens find by name through
 * reflection: (MeterAddress) for a read or an action, (MeterAddress, Object...) when the command
 * takes values. Every method returns the text shown to the user. Commands go through the dongle
 * (DeviceClient) as TAP frames (PacketTransport, MeterProtocol); the dongle itself has address 0.0.0.0.
 * Times sent to a meter are its local clock (GMT+5:30) counted in seconds as if it were UTC, the
 * reverse of what the record classes decode.
 */
public class NetworkAPI {
    public Context context;
    public DeviceClient device;
    public PacketTransport transport;
    public MeterAddress ownAddress;
    public MeterProtocol protocol;

    public NetworkAPI(DeviceClient device, Context context) {
        this.device = device;
        this.context = context;
        this.transport = new PacketTransport(context, device, 10000);
        this.ownAddress = new MeterAddress(0, context);
        this.protocol = new MeterProtocol(context, ownAddress, transport);
    }

    // ---- helpers

    public String get(MeterAddress meter, GetCommand command, DataType type) throws MessageException2, MeterException, MeterResponseException, MeterTimeoutException {
        return String.valueOf((Object) protocol.readTypedValue(meter, command, type, 0));
    }

    public String get3P(MeterAddress meter, GetCommand command, DataType type) throws MessageException2, MeterException, MeterResponseException, MeterTimeoutException {
        return String.valueOf((Object) protocol.readTypedValueSwitch(meter, command, type, 0));
    }

    public String set(MeterAddress meter, SetCommand command, DataType type, Object value) throws MeterException, MeterTimeoutException, MeterResponseException {
        return checked(protocol.setTypedValue(meter, command, type, value));
    }

    public String set3P(MeterAddress meter, SetCommand command, DataType type, Object value) throws MeterException, MeterTimeoutException, MeterResponseException {
        return checked(protocol.setTypedValue3P(meter, command, type, value));
    }

    public String action(MeterAddress meter, ActionCommand command) throws MeterException, MeterResponseException, MeterTimeoutException {
        return protocol.readCommandNameDebug(meter, command);
    }

    public String action3P(MeterAddress meter, ActionCommand command) throws MeterException, MeterResponseException, MeterTimeoutException {
        return protocol.readCommandNameAlt(meter, command);
    }

    /** The set methods do not look for "?" themselves. */
    public static String checked(String reply) throws MeterResponseException {
        if (reply.equals("?")) {
            throw new MeterResponseException("Command is not implemented.");
        }
        return reply;
    }

    public static int toInt(Object value) throws MeterResponseException {
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new MeterResponseException("Please enter Integer Value.");
        }
    }

    /** "NOW" or "yyyy/MM/dd HH:mm:ss" as the meter counts time. */
    public static int meterSeconds(Object time) throws MeterResponseException {
        String text = time.toString().trim();
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        Calendar meter = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        meter.clear();
        if (text.contains("NOW")) {
            meter.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH),
                    local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE), local.get(Calendar.SECOND));
        } else {
            if (!ReportUtils.validateDateTime(text).equals("correct")) {
                throw new MeterResponseException(ReportUtils.validateDateTime(text));
            }
            String[] dateTime = text.split(" ");
            String[] d = dateTime[0].split("/");
            String[] t = dateTime[1].split(":");
            meter.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]),
                    Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
        }
        return (int) (meter.getTimeInMillis() / 1000);
    }

    /** A meter time value as the records show it. */
    public static String meterTime(int seconds) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        calendar.setTimeInMillis((seconds - 19800) * 1000L);
        return ReportUtils.formatDateTimeDash(calendar);
    }

    public int getTime(MeterAddress meter, GetCommand command) throws MessageException2, MeterException, MeterResponseException, MeterTimeoutException {
        Integer seconds = protocol.readTypedValue(meter, command, DataType.INT32, 0);
        return seconds;
    }

    /**
     * A DLMS request carried in a TAP frame (TAP_TO_DLMS): operation (0 get, 1 set, 2 method), the
     * interface class (2 bytes), the OBIS code (6 bytes), the attribute or method number, then the
     * value. The meter answers with 4 bytes: the value read, or 0 when a set or method succeeded.
     */
    public int dlms(MeterAddress meter, GetCommand tunnel, int operation, int classId, int[] obis, int attribute, byte[] value) throws MessageException2, MeterException, MeterResponseException, MeterTimeoutException {
        ByteBuffer request = ByteBuffer.allocate(10 + value.length);
        request.put((byte) operation);
        request.putShort((short) classId);
        for (int b : obis) request.put((byte) b);
        request.put((byte) attribute);
        request.put(value);
        Object result = protocol.writeValue(meter, tunnel, DataType.UINT32, DataType.BYTE_ARRAY, (Object) request.array());
        return (Integer) result;
    }

    public String dlmsResult(int result) {
        return result == 0 ? "ok" : "DLMS error " + result;
    }

    public static byte[] intBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static final int[] OBIS_CLOCK = {0, 0, 1, 0, 0, 255};
    public static final int[] OBIS_SERIAL = {0, 0, 96, 1, 0, 255};
    public static final int[] OBIS_ACTIVE_ENERGY = {1, 0, 1, 8, 0, 255};
    public static final int[] OBIS_FIRMWARE = {1, 0, 0, 2, 0, 255};
    public static final int[] OBIS_EXT_FIRMWARE = {1, 1, 0, 2, 0, 255};
    public static final int[] OBIS_MD_RESET = {0, 0, 10, 0, 1, 255};
    public static final int[] OBIS_GLOBAL_RESET = {0, 0, 10, 0, 0, 255};

    // ---- single-phase reads and settings

    public String getNetwork(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_NETWORK, DataType.INT32);
    }

    public String getChannel(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_CHANNEL, DataType.INT32);
    }

    public String getAddress(MeterAddress meter) throws Exception {
        Integer value = protocol.readTypedValue(meter, GetCommand.GET_ADDRESS, DataType.INT32, 0);
        return new MeterAddress(value).toString();
    }

    public String getLiveVersion(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_LIVE_VERSION, DataType.INT32);
    }

    public String getExtVersion(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_EXT_VERSION, DataType.INT32);
    }

    public String getMeterSerialNo(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_METER_SERIAL_NO, DataType.INT32);
    }

    public String getCredits(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_CREDITS, DataType.INT32);
    }

    public String getAccurateCredits(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_ACCURATE_CREDITS, DataType.PREPAID_ACCOUNT_PACKET);
    }

    public String getCreditLimit(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_CREDIT_LIMIT, DataType.INT32);
    }

    public String setCreditLimit(MeterAddress meter, Object limit) throws Exception {
        return set(meter, SetCommand.SET_CREDIT_LIMIT, DataType.INT32, toInt(limit));
    }

    public String getEnergyPerCredit(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_ENERGY_PER_CREDIT, DataType.INT32);
    }

    public String setEnergyPerCredit(MeterAddress meter, Object energy) throws Exception {
        return set(meter, SetCommand.SET_ENERGY_PER_CREDIT, DataType.INT32, toInt(energy));
    }

    public String getPowerLimit(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_POWER_LIMIT, DataType.INT32);
    }

    public String setPowerLimit(MeterAddress meter, Object limit) throws Exception {
        return set(meter, SetCommand.SET_POWER_LIMIT, DataType.INT32, toInt(limit));
    }

    public String getTODPowerLimit(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_TOD_POWER_LIMIT, DataType.INT32);
    }

    public String setTODPowerLimit(MeterAddress meter, Object limit) throws Exception {
        return set(meter, SetCommand.SET_TOD_POWER_LIMIT, DataType.INT32, toInt(limit));
    }

    public String getTODParams(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_TOD_PARAMS, DataType.TOD_CONFIGURATION_PACKET);
    }

    /** Up to six zone start times, "HH:MM" comma-separated. */
    public String setTODParams(MeterAddress meter, Object zones) throws Exception {
        TodConfiguration tod = new TodConfiguration();
        tod.parse(zones.toString());
        return set(meter, SetCommand.SET_TOD_PARAMS, DataType.TOD_CONFIGURATION_PACKET, tod);
    }

    public String todEnable(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.TOD_ENABLE);
    }

    public String todDisable(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.TOD_DISABLE);
    }

    public String setNetwork(MeterAddress meter, Object network) throws Exception {
        return set(meter, SetCommand.SET_NETWORK, DataType.INT32, toInt(network));
    }

    public String setChannel(MeterAddress meter, Object channel) throws Exception {
        return set(meter, SetCommand.SET_CHANNEL, DataType.INT32, toInt(channel));
    }

    /** A dotted address, or a plain number for 0.0.0.n. */
    public String setAddress(MeterAddress meter, Object address) throws Exception {
        String text = address.toString().trim();
        MeterAddress newAddress = text.contains(".") ? new MeterAddress(text, context) : new MeterAddress(toInt(text), context);
        return set(meter, SetCommand.SET_ADDRESS, DataType.INT32, newAddress.getValue());
    }

    public String getMeteringData(MeterAddress meter) throws Exception {
        MeterReading reading = protocol.readTypedValue(meter, GetCommand.GET_1P_METERING_DATA, DataType.METERING_DATA_PACKET, 0);
        return reading.toString();
    }

    public String getSyncstreamBundle(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_SYNCSTREAM_BUNDLE, DataType.SYNCSTREAM_BUNDLE);
    }

    public String getNewestLog(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_NEWEST_LOG, DataType.LOG_PACKET);
    }

    public String getRelayStatus(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.RELAY_STATUS, DataType.RELAY_STATUS);
    }

    public String getCurrentMD(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_CURRENT_ACTIVE_MD, DataType.MAXIMUM_DEMAND_PACKET);
    }

    public String turnRelayOn(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.TURN_RELAY_ON);
    }

    public String turnRelayOff(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.TURN_RELAY_OFF);
    }

    public String relayAutoControl(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.RELAY_AUTO_CONTROL);
    }

    public String relayManualControl(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.RELAY_MANUAL_CONTROL);
    }

    public String clearAccount(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.CLEAR_ACCOUNT);
    }

    public String resetTamperLatch(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.RESET_TAMPER_LATCH);
    }

    public String boardReset(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.BOARD_RESET);
    }

    public String allowNegativeCredits(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.ALLOW_NEGATIVE_CREDITS);
    }

    public String forbidNegativeCredits(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.FORBID_NEGATIVE_CREDITS);
    }

    // ---- prepaid: slabs, fixed deduction, fixed billing

    public String slabReset(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.SLAB_RESET);
    }

    public String slabEnable(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.SLAB_ENABLE);
    }

    public String slabDisable(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.SLAB_DISABLE);
    }

    public String fdReset(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.FD_RESET);
    }

    public String fdEnable(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.FD_ENABLE);
    }

    public String fdDisable(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.FD_DISABLE);
    }

    public String enableFixedBilling(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.ENABLE_FIXED_BILLING);
    }

    public String disableFixedBilling(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.DISABLE_FIXED_BILLING);
    }

    public String getAccountingState(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_ACTIVE_SLAB_INFO, DataType.ACCOUNTING_STATE_PACKET);
    }

    public String getActiveFDParams(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_ACTIVE_FD_PARAMS, DataType.FIXED_DEDUCTION_PACKET);
    }

    /** "count,[prices],[limits],minimum charge". */
    public String setSlabParams(MeterAddress meter, Object params) throws Exception {
        SlabInfo slab = new SlabInfo();
        slab.parse(params.toString());
        return set(meter, SetCommand.SET_SL_PARAMS, DataType.SLAB_CONFIGURATION_PACKET, slab);
    }

    /** "amount,daily" or "amount,monthly". */
    public String setFDParams(MeterAddress meter, Object params) throws Exception {
        String[] parts = params.toString().split(",");
        if (parts.length < 2) {
            throw new MeterResponseException("Please enter string in defined format.");
        }
        DeductionRecord deduction = new DeductionRecord();
        deduction.setAmount(toInt(parts[0]));
        deduction.setDeductionType(parts[1].trim().toLowerCase());
        return set(meter, SetCommand.SET_FD_PARAMS, DataType.FIXED_DEDUCTION_PACKET, deduction);
    }

    public String getSlabUpdateTS(MeterAddress meter) throws Exception {
        return meterTime(getTime(meter, GetCommand.GET_SLAB_UPDATE_TS));
    }

    public String setSlabUpdateTS(MeterAddress meter, Object time) throws Exception {
        return set(meter, SetCommand.SET_SLAB_UPDATE_TS, DataType.INT32, meterSeconds(time));
    }

    public String getFDUpdateTS(MeterAddress meter) throws Exception {
        return meterTime(getTime(meter, GetCommand.GET_FD_UPDATE_TS));
    }

    public String setFDUpdateTS(MeterAddress meter, Object time) throws Exception {
        return set(meter, SetCommand.SET_FD_UPDATE_TS, DataType.INT32, meterSeconds(time));
    }

    // ---- load survey and time

    public String getSurveyParams(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_BLOCK_LOAD_PROFILE_PARAMS, DataType.LOAD_SURVEY_PARAMS);
    }

    /** "start time,interval in minutes"; the start time may be "NOW". */
    public String setSurveyParams(MeterAddress meter, Object params) throws Exception {
        String text = params.toString();
        int comma = text.lastIndexOf(',');
        if (comma < 0) {
            throw new MeterResponseException("Please enter date and interval both.");
        }
        LoadSurveyParams survey = new LoadSurveyParams();
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.setTimeInMillis(meterSeconds(text.substring(0, comma)) * 1000L);
        Calendar local = Calendar.getInstance();
        local.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND));
        survey.setStartTime(local.getTime());
        survey.setInterval(toInt(text.substring(comma + 1)));
        return set(meter, SetCommand.ET_BLOCK_LOAD_PROFILE_PARAMS, DataType.LOAD_SURVEY_PARAMS, survey);
    }

    public String enableSurvey(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.ENABLE_LOAD_PROFILE);
    }

    public String disableSurvey(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.DISABLE_LOAD_PROFILE);
    }

    public String getMeterTime(MeterAddress meter) throws Exception {
        return meterTime(getTime(meter, GetCommand.GET_TIME));
    }

    // ---- recharge

    public String recharge(MeterAddress meter, int amount) throws MeterException, MeterTimeoutException, RechargeException, MeterResponseException {
        return sendRecharge(meter, SetCommand.SET_RECHARGE_FRACT, amount * 100);
    }

    /** The amount goes in paisa, e.g. 12.5 as 1250. */
    public String rechargeFract(MeterAddress meter, float amount) throws MeterException, MeterTimeoutException, RechargeException, MeterResponseException {
        return sendRecharge(meter, SetCommand.SET_RECHARGE_FRACT, Math.round(amount * 100));
    }

    public String sendRecharge(MeterAddress meter, SetCommand command, int paisa) throws MeterException, MeterTimeoutException, RechargeException, MeterResponseException {
        String reply = set(meter, command, DataType.INT32, paisa);
        if (!reply.equals("ok") && !reply.equals("Recharge Accepted")) {
            throw new RechargeException(meter, reply);
        }
        return reply;
    }

    // ---- configuration (calibration screens, Claro)

    /** The reply "Set All" shows: address, network, channel, live version and meter type, a line each. */
    public String getAllSettings(MeterAddress meter, String type) throws Exception {
        String nl = System.getProperty("line.separator");
        return getAddress(meter) + nl + getNetwork(meter) + nl + getChannel(meter) + nl + getLiveVersion(meter) + nl + type;
    }

    /** Sets network and channel, then the address, and reads them back from the new address. */
    public String setAllSettings(MeterAddress meter, Object address, Object network, Object channel, String type) throws Exception {
        setNetwork(meter, network);
        setChannel(meter, channel);
        String text = address.toString().trim();
        MeterAddress newAddress = text.contains(".") ? new MeterAddress(text, context) : new MeterAddress(toInt(text), context);
        setAddress(meter, text);
        String nl = System.getProperty("line.separator");
        String[] values = getAllSettings(newAddress, type).split(nl);
        // The first line echoes the address as it was typed when the meter took it.
        if (values[0].equals(newAddress.toString())) {
            values[0] = text;
        }
        return String.join(nl, values);
    }

    public String getCalibrationSetAddress(MeterAddress meter) throws Exception {
        return getAllSettings(meter, "1P");
    }

    public String setCalibrationSetAddress(MeterAddress meter, Object address, Object network, Object channel) throws Exception {
        return setAllSettings(meter, address, network, channel, "1P");
    }

    public String getCalibrationSet3pAddress(MeterAddress meter) throws Exception {
        return getAllSettings(meter, "3P");
    }

    public String setCalibrationSet3pAddress(MeterAddress meter, Object address, Object network, Object channel) throws Exception {
        return setAllSettings(meter, address, network, channel, "3P");
    }

    /** Sets network and channel, then reads back the five lines NetworkConfigFragment logs (as getAllSettings). */
    public String setNonDLMSNetworkChannelLogging(MeterAddress meter, Object network, Object channel) throws Exception {
        setNetwork(meter, network);
        setChannel(meter, channel);
        return getAllSettings(meter, "1P");
    }

    /** Network and channel in one SET_RC_CONFIG_3P frame, then the five lines as above. */
    public String threePhSetNetworkChannelLogging(MeterAddress meter, Object network, Object channel) throws Exception {
        byte[] config = {(byte) toInt(network), (byte) toInt(channel)};
        set3P(meter, SetCommand.SET_RC_CONFIG_3P, DataType.BYTE_ARRAY, config);
        return getAllSettings(meter, "3P");
    }

    public String threePhSetAddress(MeterAddress meter, Object address) throws Exception {
        return setAddress(meter, address);
    }

    /** The calibration lock (CalibrationLock screen). */
    public String lockState(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.LOCK_STATE);
    }

    public String enableLock(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.ENABLE_LOCK);
    }

    public String disableLock(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.DISABLE_LOCK);
    }

    public String setConfigure_1_4(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.FACTORY_INIT1);
    }

    public String setConfigure_2_4(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.FACTORY_INIT2);
    }

    /** The meter's CRC over its external flash; 0 means the configuration did not take. */
    public String validateConfiguration(MeterAddress meter) throws Exception {
        Integer crc = protocol.readTypedValue(meter, GetCommand.GET_CRC_EXT_FLASH, DataType.INT32, 0);
        return crc != 0 ? "Configuration valid (CRC " + Integer.toHexString(crc) + ")" : "Configuration invalid";
    }

    public String restartConfiguration(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.BOARD_RESET);
    }

    // ---- three-phase

    public String threePhGetMeteringDataBundle(MeterAddress meter) throws Exception {
        return get3P(meter, GetCommand.GET_METERING_DATA_BUNDLE_3P, DataType.BUNDLE_3P);
    }

    public String threePhGetRelayStatus(MeterAddress meter) throws Exception {
        return get(meter, GetCommand.GET_RELAY_STATUS_3P, DataType.RELAY_STATUS);
    }

    /** Relay control mode 1, manual. */
    public String threePhSetRelayManualControl(MeterAddress meter) throws Exception {
        return set3P(meter, SetCommand.SET_RELAY_CONTROL_MODE_3P, DataType.UINT32, 1);
    }

    public String threePhTurnRelayOnDLMS(MeterAddress meter) throws Exception {
        return action3P(meter, ActionCommand.RELAY_ON_3P);
    }

    public String threePhTurnRelayOffDLMS(MeterAddress meter) throws Exception {
        return action3P(meter, ActionCommand.RELAY_OFF_3P);
    }

    public String threePhGetPrepaidInfo(MeterAddress meter) throws Exception {
        return get3P(meter, GetCommand.GET_PREPAID_INFO_3P, DataType.TARIFF_PACKET_3P);
    }

    /** Group 1 or 2. */
    public String threePhGetTariffGroupInfo(MeterAddress meter, Object group) throws Exception {
        return get3P(meter, toInt(group) == 2 ? GetCommand.GET_GROUP2_INFO_3P : GetCommand.GET_GROUP1_INFO_3P, DataType.TARIFF_PACKET_3P);
    }

    public String threePhChangeTariffGroupTS(MeterAddress meter, Object time) throws Exception {
        return set3P(meter, SetCommand.CHANGE_TARIFF_GRP_TS, DataType.INT32, meterSeconds(time));
    }

    public String threePhChangePrepaidModeTS(MeterAddress meter, Object time) throws Exception {
        return set3P(meter, SetCommand.CHANGE_PREPAID_MODE_TS_3P, DataType.INT32, meterSeconds(time));
    }

    public String threePhGetCredits(MeterAddress meter) throws Exception {
        return get3P(meter, GetCommand.GET_CREDITS_3P, DataType.INT32);
    }

    // ---- DLMS meters through the TAP tunnel

    public String getMeterTimeDLMS(MeterAddress meter) throws Exception {
        return meterTime(dlms(meter, GetCommand.TAP_TO_DLMS, 0, 8, OBIS_CLOCK, 2, new byte[0]));
    }

    public String maxwellCalTimeDLMS(MeterAddress meter, Object time) throws Exception {
        return dlmsResult(dlms(meter, GetCommand.TAP_TO_DLMS, 1, 8, OBIS_CLOCK, 2, intBytes(meterSeconds(time))));
    }

    public String maxwellCalTime(MeterAddress meter, Object time) throws Exception {
        return maxwellCalTimeDLMS(meter, time);
    }

    /** Writes the meter serial number. */
    public String maxwellCalMtrno(MeterAddress meter, Object meterNumber) throws Exception {
        return dlmsResult(dlms(meter, GetCommand.TAP_TO_DLMS, 1, 1, OBIS_SERIAL, 2, meterNumber.toString().trim().getBytes()));
    }

    /** Presets the cumulative active energy, in Wh. */
    public String maxwellCalEnergyDLMS(MeterAddress meter, Object energy) throws Exception {
        return dlmsResult(dlms(meter, GetCommand.TAP_TO_DLMS, 1, 3, OBIS_ACTIVE_ENERGY, 2, intBytes(toInt(energy))));
    }

    /** MD reset script. */
    public String maxwellClear1DLMS(MeterAddress meter) throws Exception {
        return dlmsResult(dlms(meter, GetCommand.TAP_TO_DLMS, 2, 9, OBIS_MD_RESET, 1, intBytes(1)));
    }

    /** Global meter reset script (energies, logs). */
    public String maxwellClear2DLMS(MeterAddress meter) throws Exception {
        return dlmsResult(dlms(meter, GetCommand.TAP_TO_DLMS, 2, 9, OBIS_GLOBAL_RESET, 1, intBytes(1)));
    }

    public String getLiveVersionDLMS(MeterAddress meter) throws Exception {
        return String.valueOf(dlms(meter, GetCommand.TAP_TO_DLMS, 0, 1, OBIS_FIRMWARE, 2, new byte[0]));
    }

    public String getExtVersionDLMS(MeterAddress meter) throws Exception {
        return String.valueOf(dlms(meter, GetCommand.TAP_TO_DLMS, 0, 1, OBIS_EXT_FIRMWARE, 2, new byte[0]));
    }

    public String resetDLMS(MeterAddress meter) throws Exception {
        return action(meter, ActionCommand.BOARD_RESET);
    }

    /**
     * Sends Documents/MeterData/out.bin (FirmwareFragment downloads it) to the meter: the upgrade
     * is announced, flash is erased and the image written in 64-byte packets (FirmwareBurner).
     * A run cut short resumes where FwPrefs says the same meter stopped. Each run is logged in
     * the user's firmware log table for upload.
     */
    public String doFirmwareUpgradeRFPrepaidDLMS(MeterAddress meter) throws Exception {
        MeterController controller = MeterController.getInstance(context);
        int size = (int) controller.sessionHelper.getExportFileLength();
        if (size <= 0) {
            throw new MeterResponseException("Firmware file not found. Download it first.");
        }
        String startTime = ReportUtils.nowDateTime();
        int sent = controller.getFwMeterAddress().equals(meter.toString()) ? controller.getFwNumBytesSent() : 0;
        if (sent == 0) {
            action(meter, ActionCommand.INITIATE_FW_UPGRADE);
        }
        controller.saveFwState(meter.toString(), "started", sent);
        controller.setProgressMax(size / 64 + 1);
        FirmwareBurner burner = new FirmwareBurner(ownAddress, transport, context);
        if (sent == 0) {
            burner.eraseBlock(meter, 0, true);
        }
        String result = burner.burnPayload(meter, 0, size, 0, true, sent);
        boolean failed = result.startsWith("status:failed");
        int numBytesSent = failed ? controller.getFwNumBytesSent() : size;
        controller.saveFwState(meter.toString(), failed ? "failed" : "success", numBytesSent);

        ContentValues row = new ContentValues();
        row.put("meterAddress", meter.toString());
        row.put("firmwareVersion", "out.bin");
        row.put("numBytesSent", numBytesSent);
        row.put("blockNumber", numBytesSent / 64);
        row.put("packetIndex", numBytesSent / 64);
        row.put("result", failed ? "failed" : "success");
        row.put("project", controller.getProject());
        row.put("startTime", startTime);
        row.put("endTime", ReportUtils.nowDateTime());
        row.put("status", 0);
        DataLogger.getInstance(context).getDatabase().insert(controller.getUserName() + "_fwLogsTable", null, row);

        if (!failed) {
            controller.clearFwPrefs();
            return "Firmware upgrade done.\n" + result;
        }
        return result;
    }

    /**
     * ISM meters: Documents/MeterData/out_<version>.bin is erased for and written in 96-byte
     * packets on the meter command port (HexBurner), resuming like the RF upgrade.
     */
    public String doFirmwareUpgradeISM(MeterAddress meter, Object version) throws Exception {
        MeterController controller = MeterController.getInstance(context);
        int index = toInt(version);
        int size = (int) controller.sessionHelper.getFirmwareFileLength(index);
        if (size <= 0) {
            throw new MeterResponseException("Firmware file out_" + index + ".bin not found.");
        }
        int sent = controller.getFwMeterAddress().equals(meter.toString()) ? controller.getFwNumBytesSent() : 0;
        controller.saveFwState(meter.toString(), "started", sent);
        controller.setProgressMax(size / HexBurner.blockSize + 1);
        HexBurner burner = new HexBurner(ownAddress, transport, context, 4);
        if (sent == 0) {
            burner.eraseBlock(meter, 0, true);
        }
        String result = burner.burnPayload(meter, 0, size, index, true, sent);
        boolean failed = result.startsWith("status:failed");
        controller.saveFwState(meter.toString(), failed ? "failed" : "success", failed ? controller.getFwNumBytesSent() : size);
        if (!failed) {
            controller.clearFwPrefs();
            return "Firmware upgrade done.\n" + result;
        }
        return result;
    }

    // ---- Maxwell reports: the meter's flash logs read through the dongle (port 0x6a) into CSV and
    // PDF files under the user's folder; the argument is the meter's current rating ("5-30 A").

    /** Sectors of each log in flash, and the size of one entry of each. */
    public static final int LOG_SECTORS = 4;
    public static final int BLOCK_PROFILE_ENTRY = 28;
    public static final int DAILY_PROFILE_ENTRY = 12;
    public static final int TAMPER_ENTRY = 16;

    public DeviceFlasher flasher() {
        return new DeviceFlasher(ownAddress, transport, context);
    }

    /** The current readings, a "label: value" row each. */
    public String saveInstantReportMaxwell(MeterAddress meter, Object rating) throws Exception {
        String serial = getMeterSerialNo(meter);
        String reading = getMeteringData(meter);
        File dir = new File(Environment.getExternalStorageDirectory() + "/DLMSDongleAPP/" + MeterController.getInstance(context).getUserName());
        dir.mkdirs();
        String name = MeterController.getInstance(context).getUserName() + "_" + MeterController.getDeviceId() + "_" + serial + "_instantReport";
        CSVWriter writer = new CSVWriter(new FileWriter(new File(dir, name + ".csv")));
        writer.writeNext(new String[]{"INSTANT DATA REPORT"});
        writer.writeNext(new String[]{"Meter Serial No.: ", serial});
        writer.writeNext(new String[]{"Rating of Meter: ", rating.toString()});
        writer.writeNext(new String[]{"Data Read Date: ", ReportUtils.todayDate()});
        writer.writeNext(new String[]{"Data Read Time: ", ReportUtils.currentTime()});
        for (String line : reading.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                writer.writeNext(new String[]{line.substring(0, colon).trim(), line.substring(colon + 1).trim()});
            }
        }
        writer.close();
        ReportUtils.createPdfFromCsv(context, dir, name);
        return "instant data report generated";
    }

    /** The daily profile (energy per day) kept for billing. */
    public String saveBillReportMaxwell(MeterAddress meter, Object rating) throws Exception {
        String serial = getMeterSerialNo(meter);
        DailyProfileExporter exporter = new DailyProfileExporter(flasher(), LOG_SECTORS, DAILY_PROFILE_ENTRY, context);
        exporter.readLatestEntry();
        return exporter.exportDailyProfile(0, serial, 0, rating.toString());
    }

    public String saveLoadSurveyReportMaxwell(MeterAddress meter, Object rating) throws Exception {
        String serial = getMeterSerialNo(meter);
        MeterReportGenerator generator = new MeterReportGenerator(flasher(), LOG_SECTORS, BLOCK_PROFILE_ENTRY, context);
        generator.getDefaultLoadSurvey();
        return generator.generateBlockProfileReport(0, serial, 0, rating.toString());
    }

    public String saveTamperLogReportMaxwell(MeterAddress meter, Object rating) throws Exception {
        String serial = getMeterSerialNo(meter);
        TamperLogReader reader = new TamperLogReader(flasher(), LOG_SECTORS, TAMPER_ENTRY, context);
        reader.readDefaultLog();
        return reader.exportTamperReport(0, serial, rating.toString(), getTamperRecords(meter));
    }

    /**
     * The meter's six tamper records (count, last start and end), in the order exportTamperReport
     * counts them, one block each. MeterProtocol.readValue decodes them by MeterCommand2's codes.
     */
    public String getTamperRecords(MeterAddress meter) throws Exception {
        MeterCommand2[] records = {MeterCommand2.GET_EARTH_TAMPER_RECORD, MeterCommand2.GET_REV_TAMPER_RECORD,
                MeterCommand2.GET_NM_TAMPER_RECORD, MeterCommand2.GET_ND_TAMPER_RECORD,
                MeterCommand2.GET_COVER_TAMPER_RECORD, MeterCommand2.GET_MAG_TAMPER_RECORD};
        StringBuilder blocks = new StringBuilder();
        for (MeterCommand2 record : records) {
            blocks.append(blocks.length() == 0 ? "" : "\n").append((String) protocol.readValue(meter, record, DataType.TAMPER_RECORD_PACKET, 0));
        }
        return blocks.toString();
    }
}
