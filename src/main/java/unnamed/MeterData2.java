package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Decoded readings from three separate byte frames, one per parse method. Multi-byte fields are
 * little-endian: the lowest index is the least significant byte. Each field is then scaled by a
 * fixed divisor or multiplier.
 */
public class MeterData2 {

    // Energy
    public double totalRealEnergy;
    /**
     * Raw / 10000, versus / 100 for the plain field. The same raw 12345 gives 1.2345 here and
     * 123.45 there.
     */
    public double totalRealEnergyHighRes;
    public double totalReactiveEnergy;
    public double totalReactiveEnergyHighRes;
    public double lagReactiveEnergy;
    public double lagReactiveEnergyHighRes;
    public double leadReactiveEnergy;
    public double leadReactiveEnergyHighRes;
    public double totalApparentEnergy;
    public double totalApparentEnergyHighRes;
    public int surveyInterval;
    public int loadSurveyCount;
    public int dailyProfileCount;
    public int demandInterval;
    public int billingLogCount;
    public int billingHistoryCount;
    public Calendar billingDate;
    public double activeMaxDemand;
    public Calendar activeMaxDemandTime;
    public double apparentMaxDemand;
    public Calendar apparentMaxDemandTime;

    // Instantaneous
    public Calendar dateTime;
    public double frequency;
    public double rPhaseVoltage;
    public double yPhaseVoltage;
    public double bPhaseVoltage;
    public double rPhaseCurrent;
    public double yPhaseCurrent;
    public double bPhaseCurrent;
    public double neutralCurrent;
    public double rPhasePf;
    public double yPhasePf;
    public double bPhasePf;
    public double totalPowerFactor;
    public double rPhaseReactivePower;
    public double yPhaseReactivePower;
    public double bPhaseReactivePower;
    public double totalActivePower;
    public double totalApparentPower;
    public double totalReactivePower;

    // Meter Info
    public int serialNumber;
    public String meterAddress;
    public int liveVersion;
    public int externalVersion;
    public int softwareVersion;
    public int hardwareVersion;
    public int protocolVersion;
    public double statusFlag;
    public String relayControlMode;
    public String relayStatus;
    public int relayCount;
    public int billingCount;
    public int tamperCount;
    public Calendar resetDateTime;
    public int occurrenceTime;
    public int restorationTime;
    public int powerOffMinutes;
    public int powerOnMinutes;
    public double overPowerLimit;
    public String powerLimitRelayStatus;
    public String coverOpenRelayStatus;
    public String prepaidStatus;
    public String cOpenTamperStatus;
    public String dataValidStatus;

    public double reservedE;
    public double reservedG;

    public int statusBits;
    public List<String> tamperInfo;

    public MeterData2() {
	// All Calendars use GMT+5:30 so they agree with the 19800-second offset taken off every
	// decoded timestamp.
	dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	rPhaseVoltage = 0;
	yPhaseVoltage = 0;
	bPhaseVoltage = 0;
	rPhaseCurrent = 0;
	yPhaseCurrent = 0;
	bPhaseCurrent = 0;
	rPhasePf = 0;
	yPhasePf = 0;
	bPhasePf = 0;
	// Starts empty. Only parseInstantaneousData and removeTamperInfo change it here.
	tamperInfo = new ArrayList<>();

	totalApparentEnergy = 0;
	totalRealEnergy = 0;
	totalReactiveEnergy = 0;
	lagReactiveEnergy = 0;
	leadReactiveEnergy = 0;

	rPhaseReactivePower = 0;
	yPhaseReactivePower = 0;
	bPhaseReactivePower = 0;
	totalActivePower = 0;
	totalApparentPower = 0;
	totalReactivePower = 0;

	totalRealEnergyHighRes = 0;
	totalApparentEnergyHighRes = 0;
	totalReactiveEnergyHighRes = 0;
	lagReactiveEnergyHighRes = 0;
	leadReactiveEnergyHighRes = 0;

	reservedE = 0;
	reservedG = 0;
	statusBits = 0;

	// These start at the construction time, not at zero. Until a parse runs, the string methods
	// print that moment.
	resetDateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	billingDate  = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	activeMaxDemandTime  = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	apparentMaxDemandTime  = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

	powerOffMinutes = 0;
	powerOnMinutes = 0;
	overPowerLimit = 0;
	// Empty strings, not null, so the string methods never print "null" before a parse.
	relayControlMode = "";
	relayStatus = "";
	liveVersion = 0;
	relayCount = 0;
	occurrenceTime = 0;
	restorationTime = 0;
	surveyInterval = 0;
	demandInterval = 0;
	loadSurveyCount = 0;
	dailyProfileCount = 0;
	billingHistoryCount = 0;
	billingLogCount = 0;
	powerLimitRelayStatus = "";
	coverOpenRelayStatus = "";
	prepaidStatus = "";
	cOpenTamperStatus = "";
	dataValidStatus = "";
    }

    /**
     * Needs at least 68 bytes, because index 67 is read last. A shorter array throws
     * IndexOutOfBoundsException partway through, leaving earlier fields already overwritten. A
     * null array fails at wrap. Only energy fields and the three Calendars below are touched.
     */
    public void parseEnergyData(byte[] inp) {
	ByteBuffer byteBuffer = ByteBuffer.wrap(inp);

	// total in kWh
	totalRealEnergy = ((ReportUtils.unsignedByte(byteBuffer.get(3)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(2)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(1)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(0)))) / 100.0;

	// total in kWh (more resolution)
	totalRealEnergyHighRes = ((ReportUtils.unsignedByte(byteBuffer.get(7)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(6)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(5)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(4)))) / 10000.0;

	// total in kVArh
	totalReactiveEnergy = ((ReportUtils.unsignedByte(byteBuffer.get(11)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(10)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(9)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(8)))) / 100.0;

	// total in kVArh (more resolution)
	totalReactiveEnergyHighRes = ((ReportUtils.unsignedByte(byteBuffer.get(15)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(14)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(13)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(12)))) / 10000.0;

	// lag only in kVArh
	lagReactiveEnergy = ((ReportUtils.unsignedByte(byteBuffer.get(19)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(18)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(17)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(16)))) / 100.0;

	// lag only in kVArh (more resolution)
	lagReactiveEnergyHighRes = ((ReportUtils.unsignedByte(byteBuffer.get(23)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(22)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(21)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(20)))) / 10000.0;

	// lead only in kVArh
	leadReactiveEnergy = ((ReportUtils.unsignedByte(byteBuffer.get(27)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(26)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(25)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(24)))) / 100.0;

	// lead only in kVArh (more resolution)
	leadReactiveEnergyHighRes = ((ReportUtils.unsignedByte(byteBuffer.get(31)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(30)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(29)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(28)))) / 10000.0;

	// total in kVAh
	totalApparentEnergy = ((ReportUtils.unsignedByte(byteBuffer.get(35)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(34)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(33)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(32)))) / 100.0;

	// total in kVAh (more resolution)
	totalApparentEnergyHighRes = ((ReportUtils.unsignedByte(byteBuffer.get(39)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(38)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(37)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(36)))) / 10000.0;

	// survey interval
	surveyInterval = (ReportUtils.unsignedByte(byteBuffer.get(41)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(40));

	// Load Survey Count
	loadSurveyCount = (ReportUtils.unsignedByte(byteBuffer.get(43)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(42));

	// Daily Profile Count
	dailyProfileCount = (ReportUtils.unsignedByte(byteBuffer.get(45)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(44));

	// demand interval
	demandInterval = (ReportUtils.unsignedByte(byteBuffer.get(47)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(46));

	// Billing Log Count
	billingLogCount = (ReportUtils.unsignedByte(byteBuffer.get(49)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(48));

	// Billing History Count
	billingHistoryCount = (ReportUtils.unsignedByte(byteBuffer.get(51)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(50));

	int billingDateLong = ((ReportUtils.unsignedByte(byteBuffer.get(55)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(54)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(53)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(52))));
	// The raw value counts seconds from 1970-01-01 00:00 in GMT+5:30. Subtracting 19800 s (5.5 h)
	// turns it into a UTC epoch. A raw 0 gives -19800 s, which this Calendar shows as 1970-01-01
	// 00:00. The Calendar is changed in place, so existing references see the new time.
	billingDate.setTimeInMillis((billingDateLong - 19800) * 1000L);

	// active Max Demand
	activeMaxDemand = ((ReportUtils.unsignedByte(byteBuffer.get(57)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(56))) * 10;

	// Active MD time stamp
	int activeMaxDemandTimeLong = ((ReportUtils.unsignedByte(byteBuffer.get(61)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(60)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(59)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(58))));
	activeMaxDemandTime.setTimeInMillis((activeMaxDemandTimeLong - 19800) * 1000L);

	// apparent Max Demand
	apparentMaxDemand = ((ReportUtils.unsignedByte(byteBuffer.get(63)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(62))) * 10;

	// apparent MD time stamp
	int apparentMaxDemandTimeLong = ((ReportUtils.unsignedByte(byteBuffer.get(67)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(66)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(65)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(64))));
	apparentMaxDemandTime.setTimeInMillis((apparentMaxDemandTimeLong - 19800) * 1000L);
    }

    /**
     * Needs at least 70 bytes, because index 69 is read last. Otherwise IndexOutOfBoundsException
     * is thrown after some fields are already updated. Calling this repeatedly keeps at most one
     * copy of each tamper label.
     */
    public void parseInstantaneousData(byte[] inp) {
	ByteBuffer byteBuffer = ByteBuffer.wrap(inp);

	// current date & time
	int dateTimeLong = ((ReportUtils.unsignedByte(byteBuffer.get(3)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(2)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(1)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(0))));
	dateTime.setTimeInMillis((dateTimeLong - 19800) * 1000L);

	// R Phase Voltage in V
	rPhaseVoltage = ((ReportUtils.unsignedByte(byteBuffer.get(7)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(6)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(5)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(4)))) / 1000.0;

	// Y Phase Voltage in V
	yPhaseVoltage = ((ReportUtils.unsignedByte(byteBuffer.get(11)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(10)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(9)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(8)))) / 1000.0;

	// B Phase Voltage in V
	bPhaseVoltage = ((ReportUtils.unsignedByte(byteBuffer.get(15)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(14)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(13)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(12)))) / 1000.0;

	// R Phase Current in A
	rPhaseCurrent = ((ReportUtils.unsignedByte(byteBuffer.get(19)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(18)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(17)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(16)))) / 1000.0;

	// Y Phase Current in A
	yPhaseCurrent = ((ReportUtils.unsignedByte(byteBuffer.get(23)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(22)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(21)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(20)))) / 1000.0;

	// B Phase Current in A
	bPhaseCurrent = ((ReportUtils.unsignedByte(byteBuffer.get(27)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(26)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(25)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(24)))) / 1000.0;

	// R Phase PF
	byte[] byArr = new byte[2];
	// Bytes 29 then 28 go into a big-endian short, so the value is signed. Example: byte 28 = 0x10
	// and byte 29 = 0x27 give 10000, which is 1.0. The range is -3.2768 to 3.2767.
	byArr[0] = byteBuffer.get(29);
	byArr[1] = byteBuffer.get(28);
	rPhasePf = ByteBuffer.wrap(byArr).getShort(0) / 10000.0;

	// Y Phase PF
	byArr[0] = byteBuffer.get(31);
	byArr[1] = byteBuffer.get(30);
	yPhasePf = ByteBuffer.wrap(byArr).getShort(0) / 10000.0;

	// B Phase PF
	byArr[0] = byteBuffer.get(33);
	byArr[1] = byteBuffer.get(32);
	bPhasePf = ByteBuffer.wrap(byArr).getShort(0) / 10000.0;

	// Total Power Factor
	totalPowerFactor = ((ReportUtils.unsignedByte(byteBuffer.get(35)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(34))) / 10000.0;

	// Neutral Current in A
	neutralCurrent =((ReportUtils.unsignedByte(byteBuffer.get(39)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(38)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(37)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(36)))) / 1000.0;

	// System Frequency
	frequency = ((ReportUtils.unsignedByte(byteBuffer.get(41)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(40))) / 100.0;

	// R Phase Reactive Power in VAR
	rPhaseReactivePower = ((ReportUtils.unsignedByte(byteBuffer.get(45)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(44)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(43)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(42)))) / 1000.0;

	// Y Phase Reactive Power in VAR
	yPhaseReactivePower = ((ReportUtils.unsignedByte(byteBuffer.get(49)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(48)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(47)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(46)))) / 1000.0;

	// B Phase Reactive Power in VAR
	bPhaseReactivePower = ((ReportUtils.unsignedByte(byteBuffer.get(53)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(52)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(51)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(50)))) / 1000.0;

	// Total Active Power
	totalActivePower = ((ReportUtils.unsignedByte(byteBuffer.get(57)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(56)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(55)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(54)))) / 1000.0;

	// Total Reactive Power
	totalReactivePower = byteBuffer.getInt(58) / 1000.0;

	// total apparent power
	totalApparentPower = ((ReportUtils.unsignedByte(byteBuffer.get(65)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(64)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(63)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(62)))) / 1000.0;

	// status & tamper bits
	int statusTamperBits = ((ReportUtils.unsignedByte(byteBuffer.get(69)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(68)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(67)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(66))));

	// Every label this method can set is cleared before the bits are re-read, so a flag that went
	// off disappears and a flag still on is not duplicated. Entries with other text in tamperInfo
	// are kept.
	removeTamperInfo("R_PHASE_MISSING");
	removeTamperInfo("Y_PHASE_MISSING");
	removeTamperInfo("B_PHASE_MISSING");
	removeTamperInfo("CURRENT_BYPASS");
	removeTamperInfo("R_PHASE_REVERSE_CURRENT");
	removeTamperInfo("Y_PHASE_REVERSE_CURRENT");
	removeTamperInfo("B_PHASE_REVERSE_CURRENT");
	removeTamperInfo("MAGNETIC");
	removeTamperInfo("R_PHASE_CT_OPEN");
	removeTamperInfo("Y_PHASE_CT_OPEN");
	removeTamperInfo("B_PHASE_CT_OPEN");
	removeTamperInfo("CURRENT_UNBALANCE");
	removeTamperInfo("VOLTAGE_UNBALANCE");
	removeTamperInfo("R_PHASE_ND");
	removeTamperInfo("Y_PHASE_ND");
	removeTamperInfo("B_PHASE_ND");
	removeTamperInfo("LOW_VOLTAGE_R_PHASE");
	removeTamperInfo("LOW_VOLTAGE_Y_PHASE");
	removeTamperInfo("LOW_VOLTAGE_B_PHASE");
	removeTamperInfo("OVER_VOLTAGE_R_PHASE");
	removeTamperInfo("OVER_VOLTAGE_Y_PHASE");
	removeTamperInfo("OVER_VOLTAGE_B_PHASE");
	removeTamperInfo("OVER_CURRENT_R_PHASE");
	removeTamperInfo("OVER_CURRENT_Y_PHASE");
	removeTamperInfo("OVER_CURRENT_B_PHASE");
	removeTamperInfo("LOW_PF_R_PHASE");
	removeTamperInfo("LOW_PF_Y_PHASE");
	removeTamperInfo("LOW_PF_B_PHASE");

	// Bit n is tested as (bits / 2^n) % 2. Only bits 0..27 map to labels, added in bit order.
	// Example: 0x81 adds R_PHASE_MISSING, then MAGNETIC.
	if ((statusTamperBits / 1) % 2 == 1) {
	    tamperInfo.add("R_PHASE_MISSING");
	}
	if ((statusTamperBits / 2) % 2 == 1) {
	    tamperInfo.add("Y_PHASE_MISSING");
	}
	if ((statusTamperBits / 4) % 2 == 1) {
	    tamperInfo.add("B_PHASE_MISSING");
	}
	if ((statusTamperBits / 8) % 2 == 1) {
	    tamperInfo.add("CURRENT_BYPASS");
	}
	if ((statusTamperBits / 16) % 2 == 1) {
	    tamperInfo.add("R_PHASE_REVERSE_CURRENT");
	}
	if ((statusTamperBits / 32) % 2 == 1) {
	    tamperInfo.add("Y_PHASE_REVERSE_CURRENT");
	}
	if ((statusTamperBits / 64) % 2 == 1) {
	    tamperInfo.add("B_PHASE_REVERSE_CURRENT");
	}
	if ((statusTamperBits / 128) % 2 == 1) {
	    tamperInfo.add("MAGNETIC");
	}
	if ((statusTamperBits / 256) % 2 == 1) {
	    tamperInfo.add("R_PHASE_CT_OPEN");
	}
	if ((statusTamperBits / 512) % 2 == 1) {
	    tamperInfo.add("Y_PHASE_CT_OPEN");
	}
	if ((statusTamperBits / 1024) % 2 == 1) {
	    tamperInfo.add("B_PHASE_CT_OPEN");
	}
	if ((statusTamperBits / 2048) % 2 == 1) {
	    tamperInfo.add("CURRENT_UNBALANCE");
	}
	if ((statusTamperBits / 4096) % 2 == 1) {
	    tamperInfo.add("VOLTAGE_UNBALANCE");
	}
	if ((statusTamperBits / 8192) % 2 == 1) {
	    tamperInfo.add("R_PHASE_ND");
	}
	if ((statusTamperBits / 16384) % 2 == 1) {
	    tamperInfo.add("Y_PHASE_ND");
	}
	if ((statusTamperBits / 32768) % 2 == 1) {
	    tamperInfo.add("B_PHASE_ND");
	}
	if ((statusTamperBits / 65536) % 2 == 1) {
	    tamperInfo.add("LOW_VOLTAGE_R_PHASE");
	}
	if ((statusTamperBits / 131072) % 2 == 1) {
	    tamperInfo.add("LOW_VOLTAGE_Y_PHASE");
	}
	if ((statusTamperBits / 262144) % 2 == 1) {
	    tamperInfo.add("LOW_VOLTAGE_B_PHASE");
	}
	if ((statusTamperBits / 524288) % 2 == 1) {
	    tamperInfo.add("OVER_VOLTAGE_R_PHASE");
	}
	if ((statusTamperBits / 1048576) % 2 == 1) {
	    tamperInfo.add("OVER_VOLTAGE_Y_PHASE");
	}
	if ((statusTamperBits / 2097152) % 2 == 1) {
	    tamperInfo.add("OVER_VOLTAGE_B_PHASE");
	}
	if ((statusTamperBits / 4194304) % 2 == 1) {
	    tamperInfo.add("OVER_CURRENT_R_PHASE");
	}
	if ((statusTamperBits / 8388608) % 2 == 1) {
	    tamperInfo.add("OVER_CURRENT_Y_PHASE");
	}
	if ((statusTamperBits / 16777216) % 2 == 1) {
	    tamperInfo.add("OVER_CURRENT_B_PHASE");
	}
	if ((statusTamperBits / 33554432) % 2 == 1) {
	    tamperInfo.add("LOW_PF_R_PHASE");
	}
	if ((statusTamperBits / 67108864) % 2 == 1) {
	    tamperInfo.add("LOW_PF_Y_PHASE");
	}
	if ((statusTamperBits / 134217728) % 2 == 1) {
	    tamperInfo.add("LOW_PF_B_PHASE");
	}

	// Stores the full 32-bit word, including bits 28..31, which have no label.
	statusBits = statusTamperBits;
    }

    /**
     * Needs at least 60 bytes, because index 59 is read last. Otherwise IndexOutOfBoundsException
     * is thrown after earlier fields are written.
     */
    public void parseMeterInfo(byte[] inp) {
	ByteBuffer byteBuffer = ByteBuffer.wrap(inp);

	// serial number
	serialNumber = ((ReportUtils.unsignedByte(byteBuffer.get(3)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(2)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(1)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(0))));

	// Meter Address
	int meterAddrLong = ((ReportUtils.unsignedByte(byteBuffer.get(7)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(6)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(5)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(4))));
	// Only MeterAddress.toString() is kept, not the object.
	MeterAddress meterAddress = new MeterAddress(meterAddrLong);
	this.meterAddress = meterAddress.toString();

	// Meter Live Version
	liveVersion = ((ReportUtils.unsignedByte(byteBuffer.get(9)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(8)));

	// Meter External Version
	externalVersion = ((ReportUtils.unsignedByte(byteBuffer.get(13)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(12)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(11)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(10))));

	// Meter Software Version
	softwareVersion = ReportUtils.unsignedByte(byteBuffer.get(14));

	// Meter Hardware Version
	hardwareVersion = ReportUtils.unsignedByte(byteBuffer.get(15));

	// Meter Protocol Version
	protocolVersion = ReportUtils.unsignedByte(byteBuffer.get(16));

	// Status Flag
	statusFlag = ReportUtils.unsignedByte(byteBuffer.get(17));

	// Relay control mode
	int relayControlModeInt = ReportUtils.unsignedByte(byteBuffer.get(18));
	// Only 0 means auto. Every other value reads as manual.
	if (relayControlModeInt == 0) {
	    relayControlMode = "Relay in Auto Control Mode";
	} else {
	    relayControlMode = "Relay in Manual Control Mode";
	}

	// Relay Status
	int relayStatusInt = ReportUtils.unsignedByte(byteBuffer.get(19));
	// Only 0 means OFF. Any non-zero byte reads as ON.
	if (relayStatusInt == 0) {
	    relayStatus = "Relay is OFF";
	} else {
	    relayStatus = "Relay is ON";
	}

	// Relay Count
	relayCount = ((ReportUtils.unsignedByte(byteBuffer.get(21)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(20))) / 2;

	// Billing Count
	billingCount= ((ReportUtils.unsignedByte(byteBuffer.get(25)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(24)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(23)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(22))));

	// Tamper Count
	tamperCount= ((ReportUtils.unsignedByte(byteBuffer.get(29)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(28)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(27)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(26))));

	// Reset Date & Time
	int resetDateTimeLong = ((ReportUtils.unsignedByte(byteBuffer.get(33)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(32)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(31)) << 8) + (ReportUtils.unsignedByte((byteBuffer.get(30)))));
	resetDateTime.setTimeInMillis((resetDateTimeLong - 19800) * 1000L);

	// Occurence Time
	occurrenceTime = 3 * ((ReportUtils.unsignedByte(byteBuffer.get(37)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(36)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(35)) << 8) + (ReportUtils.unsignedByte((byteBuffer.get(34)))));

	// Restoration Time
	restorationTime = 3 * ((ReportUtils.unsignedByte(byteBuffer.get(41)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(40)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(39)) << 8) + (ReportUtils.unsignedByte((byteBuffer.get(38)))));

	// Total Power Off Duration
	powerOffMinutes = ((ReportUtils.unsignedByte(byteBuffer.get(45)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(44)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(43)) << 8) + (ReportUtils.unsignedByte((byteBuffer.get(42)))))/60;

	// Total Power On Duration
	powerOnMinutes = ((ReportUtils.unsignedByte(byteBuffer.get(49)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(48)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(47)) << 8) + (ReportUtils.unsignedByte((byteBuffer.get(46)))))/60;

	// Over Power Limit
	overPowerLimit = ((ReportUtils.unsignedByte(byteBuffer.get(53)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(52)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(51)) << 8) + (ReportUtils.unsignedByte((byteBuffer.get(50)))))/1000.0;

	// Power Limit Relay Status
	if (ReportUtils.unsignedByte(byteBuffer.get(54)) == 1) {
	    powerLimitRelayStatus = "Enabled";
	} else {
	    powerLimitRelayStatus = "Disabled";
	}

	// Cover Open Relay Status
	if (ReportUtils.unsignedByte(byteBuffer.get(55)) == 1) {
	    coverOpenRelayStatus = "Enabled";
	} else {
	    coverOpenRelayStatus = "Disabled";
	}

	// prepaid Status
	if (ReportUtils.unsignedByte(byteBuffer.get(56)) == 1) {
	    prepaidStatus = "Enabled";
	} else {
	    prepaidStatus = "Disabled";
	}

	// C-Open Tamper Status
	if (ReportUtils.unsignedByte(byteBuffer.get(57)) == 1) {
	    cOpenTamperStatus = "True";
	} else {
	    cOpenTamperStatus = "False";
	}

	// Data Valid Status
	int dataValidStatusInt = ((ReportUtils.unsignedByte(byteBuffer.get(59)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(58)));
	// A 16-bit field. Only 0 is invalid, and any non-zero value is valid.
	if (dataValidStatusInt == 0) {
	    dataValidStatus = "DATA_INVALID";
	} else {
	    dataValidStatus = "DATA_VALID";
	}
    }

    /**
     * Line breaks use the platform separator, so output differs between Windows and Unix.
     */
    public String toEnergyString() {
	String cnt = "";
	String lineSep = System.getProperty("line.separator");
	cnt += "Total Real Energy(kWh): " + totalRealEnergy + lineSep;
	cnt += "Total Real Energy High Res(kWh): " + totalRealEnergyHighRes + lineSep;

	cnt += "Total Reactive Energy(kVArh): " + totalReactiveEnergy + lineSep;
	cnt += "Total Reactive Energy High Res(kVArh): " + totalReactiveEnergyHighRes + lineSep;

	cnt += "Lag Only Reactive Energy(kVArh): " + lagReactiveEnergy + lineSep;
	cnt += "Lag Only Reactive Energy High Res(kVArh): " + lagReactiveEnergyHighRes + lineSep;
	cnt += "Lead Only Reactive Energy(kVArh): " + leadReactiveEnergy + lineSep;
	cnt += "Lead Only Reactive Energy High Res(kVArh): " + leadReactiveEnergyHighRes + lineSep;

	cnt += "Total Apparent Energy(kVAh): " + totalApparentEnergy + lineSep;
	cnt += "Total Apparent Energy High Res(kVAh): " + totalApparentEnergyHighRes + lineSep;

	cnt += "Survey Interval: " + surveyInterval + lineSep;
	cnt += "No Of Load Surveys: " + loadSurveyCount + lineSep;
	cnt += "No Of Daily profiles: " + dailyProfileCount + lineSep;
	cnt += "Demand Interval: " + demandInterval + lineSep;
	cnt += "No Of Billing Logs: " + billingLogCount + lineSep;
	cnt += "No Of Billing History: " + billingHistoryCount + lineSep;
	cnt += "Billing Date: " + ReportUtils.formatDateTimeDash(billingDate) + lineSep;

	cnt += "Active MD(W): " + activeMaxDemand + lineSep;
	cnt += "Active MD Time Stamp: " + ReportUtils.formatDateTimeDash(activeMaxDemandTime) + lineSep;

	cnt += "Apparent MD(VA): " + apparentMaxDemand + lineSep;
	cnt += "Apparent MD Time Stamp: " + ReportUtils.formatDateTimeDash(apparentMaxDemandTime) + lineSep;

	return cnt;
    }

    public String toInstantaneousString() {
	StringBuilder cnt = new StringBuilder();
	String lineSep = System.getProperty("line.separator");
	cnt.append("Date Time: " + ReportUtils.formatDateTimeDash(dateTime) + lineSep);
	cnt.append("R Phase Voltage(V): " + rPhaseVoltage + lineSep);
	cnt.append("Y Phase Voltage(V): " + yPhaseVoltage + lineSep);
	cnt.append("B Phase Voltage(V): " + bPhaseVoltage + lineSep);
	cnt.append("R Phase Current(A): " + rPhaseCurrent + lineSep);
	cnt.append("Y Phase Current(A): " + yPhaseCurrent + lineSep);
	cnt.append("B Phase Current(A): " + bPhaseCurrent + lineSep);
	cnt.append("Neutral Current(A): " + neutralCurrent + lineSep);
	cnt.append("R Phase PF: " + rPhasePf + lineSep);
	cnt.append("Y Phase PF: " + yPhasePf + lineSep);
	cnt.append("B Phase PF: " + bPhasePf + lineSep);
	cnt.append("Total PF: " + totalPowerFactor + lineSep);
	cnt.append("Frequency(Hz): " + frequency + lineSep);
	cnt.append("R Phase Reactive Power(VAR): " + rPhaseReactivePower + lineSep);
	cnt.append("Y Phase Reactive Power(VAR): " + yPhaseReactivePower + lineSep);
	cnt.append("B Phase Reactive Power(VAR): " + bPhaseReactivePower + lineSep);
	cnt.append("Total Active Power(W): " + totalActivePower + lineSep);
	cnt.append("Total Apparent Power(VA): " + totalApparentPower + lineSep);
	cnt.append("Total Reactive Power(VAR): " + totalReactivePower + lineSep);

	// Each label is followed by a space, so two flags print as "[A B ]" and no flags print as
	// "[]".
	cnt.append("Tamer Info: [");
	for (String tamper : tamperInfo) {
	    cnt.append(tamper + " ");
	}

	cnt.append("]" + lineSep);
	return cnt.toString();
    }

    public String toMeterInfoString() {
	String cnt = "";
	String lineSep = System.getProperty("line.separator");
	cnt += "Serial Number: " + serialNumber + lineSep;
	cnt += "Meter Address: " + meterAddress + lineSep;
	cnt += "Live Version: " + liveVersion + lineSep;
	cnt += "External Version: " + externalVersion + lineSep;
	cnt += "Corvane Software version: " + softwareVersion + lineSep;
	cnt += "Corvane Hardware version: " + hardwareVersion + lineSep;
	cnt += "Protocol Version: " + protocolVersion + lineSep;
	cnt += "Status Flag: " + statusFlag + lineSep;
	cnt += "Relay Control Mode: " + relayControlMode + lineSep;
	cnt += "Relay Status: " + relayStatus + lineSep;
	cnt += "Relay Count: " + relayCount + lineSep;
	cnt += "Billing Count: " + billingCount + lineSep;
	cnt += "Tamper Count: " + tamperCount + lineSep;
	cnt += "Reset Date & Time: " + ReportUtils.formatDateTimeDash(resetDateTime) + lineSep;
	cnt += "Occurence Time: " + occurrenceTime + lineSep;
	cnt += "Restoration Time: " + restorationTime + lineSep;
	cnt += "Total Power Off Duration(mins): " + powerOffMinutes + lineSep;
	cnt += "Total Power On Duration(mins): " + powerOnMinutes + lineSep;
	cnt += "Over Power Limit: " + overPowerLimit + lineSep;
	cnt += "Power Limit Relay Control Status: " + powerLimitRelayStatus + lineSep;
	cnt += "Cover Open Relay Control Status: " + coverOpenRelayStatus + lineSep;
	cnt += "prepaid Status: " + prepaidStatus + lineSep;
	cnt += "Instantaneous C-Open Tamper Status: " + cOpenTamperStatus + lineSep;
	cnt += "Data Valid Status: " + dataValidStatus + lineSep;

	return cnt;
    }

    /**
     * List.remove(Object) drops only the first match. Each call removes at most one copy. The
     * contains check only skips a call that would remove nothing.
     */
    public final void removeTamperInfo(String item) {
	if (tamperInfo.contains(item)) {
	    tamperInfo.remove(item);
	}
    }
}
