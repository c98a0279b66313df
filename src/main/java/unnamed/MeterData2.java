/*
 * Collects one meter's decoded readings and its survey record in a single mutable object. The
 * no-arg constructor prepares the reading side by creating the Calendar fields and the tamper
 * list. After that, parseEnergyData, parseInstantaneousData and parseMeterInfo each overwrite
 * their own group of fields from a byte array read at fixed offsets, and the matching to...String
 * method renders that group as label-value lines. The survey side is filled by the
 * fifteen-argument constructor or its mask variant, and those fifteen fields alone drive equals,
 * hashCode and toString. meterAddress and softwareVersion belong to both sides, so parseMeterInfo
 * rewrites values that equality and hashing read.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decoded readings from three separate byte frames, one per parse method. Multi-byte fields are
 * little-endian: the lowest index is the least significant byte. Each field is then scaled by a
 * fixed divisor or multiplier.
 *
 * Survey record for one meter. Each survey field carries its own SerializedName key, and several keys differ
 * from the field names: surveyId is "Id", dcuGridId is "dcuGridID" and scNo is "ScNo". Renaming a
 * field leaves its key as is. Fields are public and mutable, and equals and hashCode read their
 * current values. Changing one while the object is a HashMap key or in a HashSet makes it
 * unfindable there.
 */
public final class MeterData2 {

    // Energy
    public double totalRealEnergy;
    /**
     * Taken from energy bytes 4 to 7 over 10000.0, while totalRealEnergy takes bytes 0 to 3 over
     * 100.0; a raw value of 10000 therefore reads as 100.0 in the plain field and 1.0 here, and
     * every plain/HighRes pair below splits the same way.
     */
    public double totalRealEnergyHighRes;
    /**
     * Energy bytes 8 to 11 over 100.0.
     */
    public double totalReactiveEnergy;
    /**
     * Energy bytes 12 to 15 over 10000.0.
     */
    public double totalReactiveEnergyHighRes;
    /**
     * Energy bytes 16 to 19 over 100.0.
     */
    public double lagReactiveEnergy;
    /**
     * Energy bytes 20 to 23 over 10000.0.
     */
    public double lagReactiveEnergyHighRes;
    /**
     * Energy bytes 24 to 27 over 100.0.
     */
    public double leadReactiveEnergy;
    /**
     * Energy bytes 28 to 31 over 10000.0.
     */
    public double leadReactiveEnergyHighRes;
    /**
     * Energy bytes 32 to 35 over 100.0.
     */
    public double totalApparentEnergy;
    /**
     * Energy bytes 36 to 39 over 10000.0.
     */
    public double totalApparentEnergyHighRes;
    /**
     * Two-byte value with byte 40 low and byte 41 high, stored unscaled; the five counters below
     * use the next byte pairs up to 50 and 51 in declaration order.
     */
    public int surveyInterval;
    public int loadSurveyCount;
    public int dailyProfileCount;
    public int demandInterval;
    public int billingLogCount;
    public int billingHistoryCount;
    /**
     * Created in the GMT+5:30 zone by the no-arg constructor and then moved in place by
     * parseEnergyData from bytes 52 to 55; an object built by the survey constructor has no
     * Calendar here, so parsing energy on it fails at this field.
     */
    public Calendar billingDate;
    /**
     * Bytes 56 and 57 as a two-byte value times 10, multiplied in int and then widened to double,
     * so a raw 123 gives 1230.0.
     */
    public double activeMaxDemand;
    /**
     * Set from bytes 58 to 61 with the same seconds-to-milliseconds step as billingDate.
     */
    public Calendar activeMaxDemandTime;
    /**
     * Bytes 62 and 63 times 10, as for activeMaxDemand.
     */
    public double apparentMaxDemand;
    /**
     * Set from bytes 64 to 67 with the same seconds-to-milliseconds step as billingDate.
     */
    public Calendar apparentMaxDemandTime;

    // Instantaneous
    public Calendar dateTime;
    /**
     * Instantaneous bytes 40 and 41 over 100.0, so a raw 5000 gives 50.0.
     */
    public double frequency;
    /**
     * R, Y and B voltages come from instantaneous bytes 4 to 7, 8 to 11 and 12 to 15, each over
     * 1000.0; raw 230000 gives 230.0.
     */
    public double rPhaseVoltage;
    public double yPhaseVoltage;
    public double bPhaseVoltage;
    /**
     * R, Y and B currents come from bytes 16 to 19, 20 to 23 and 24 to 27 over 1000.0.
     */
    public double rPhaseCurrent;
    public double yPhaseCurrent;
    public double bPhaseCurrent;
    /**
     * Bytes 36 to 39 over 1000.0, read after the total power factor even though declared before
     * it.
     */
    public double neutralCurrent;
    /**
     * The three phase power factors are the only signed readings: each is a signed 16-bit value
     * from bytes 28/29, 30/31 and 32/33 over 10000.0, so it can be negative.
     */
    public double rPhasePf;
    public double yPhasePf;
    public double bPhasePf;
    /**
     * Bytes 34 and 35 over 10000.0, assembled like the other unsigned fields rather than through a
     * signed short, unlike the phase factors above.
     */
    public double totalPowerFactor;
    /**
     * Phase reactive powers come from bytes 42 to 45, 46 to 49 and 50 to 53 over 1000.0.
     */
    public double rPhaseReactivePower;
    public double yPhaseReactivePower;
    public double bPhaseReactivePower;
    /**
     * Bytes 54 to 57 over 1000.0.
     */
    public double totalActivePower;
    /**
     * Bytes 62 to 65 over 1000.0; the frame carries total reactive power before it.
     */
    public double totalApparentPower;
    /**
     * Bytes 58 to 61 over 1000.0.
     */
    public double totalReactivePower;

    // Meter Info
    public int serialNumber;
    /**
     * Set either by the survey constructor or by parseMeterInfo, which replaces it with the string
     * of a MeterAddress built from meter-info bytes 4 to 7. Because equals and hashCode read it,
     * that call can change the object's equality and hash.
     */
    @SerializedName("MeterAddress")
    public String meterAddress;
    /**
     * Meter-info bytes 8 and 9, unscaled.
     */
    public int liveVersion;
    /**
     * Meter-info bytes 10 to 13, unscaled.
     */
    public int externalVersion;
    /**
     * A single byte, index 14 of the meter-info frame, or the survey constructor's argument; it is
     * one of the fields equals and hashCode compare, so parseMeterInfo can change both.
     */
    @SerializedName("SoftwareVersion")
    public int softwareVersion;
    /**
     * Byte 15; protocolVersion below is byte 16.
     */
    public int hardwareVersion;
    public int protocolVersion;
    /**
     * Byte 17 stored as a double, so it prints as e.g. 3.0 in toMeterInfoString.
     */
    public double statusFlag;
    /**
     * One of two fixed texts chosen from byte 18, or "" until parseMeterInfo runs.
     */
    public String relayControlMode;
    /**
     * One of two fixed texts chosen from byte 19, or "" until parsed.
     */
    public String relayStatus;
    /**
     * Bytes 20 and 21 halved by integer division, so raw 5 gives 2.
     */
    public int relayCount;
    /**
     * Bytes 22 to 25; tamperCount below is bytes 26 to 29, both unscaled.
     */
    public int billingCount;
    public int tamperCount;
    /**
     * Moved to bytes 30 to 33 minus 19800, taken as seconds, as with billingDate.
     */
    public Calendar resetDateTime;
    /**
     * Bytes 34 to 37 times 3 in int arithmetic, so raw 20 gives 60.
     */
    public int occurrenceTime;
    /**
     * Bytes 38 to 41 times 3, as for occurrenceTime.
     */
    public int restorationTime;
    /**
     * Bytes 42 to 45 divided by 60 with truncation, so raw 3599 gives 59; powerOnMinutes uses
     * bytes 46 to 49 the same way.
     */
    public int powerOffMinutes;
    public int powerOnMinutes;
    /**
     * Bytes 50 to 53 over 1000.0.
     */
    public double overPowerLimit;
    /**
     * This and the next two fields are "Enabled" only when their byte (54, 55, 56) equals 1, and
     * "Disabled" for any other value.
     */
    public String powerLimitRelayStatus;
    public String coverOpenRelayStatus;
    public String prepaidStatus;
    /**
     * "True" only when byte 57 equals 1.
     */
    public String cOpenTamperStatus;
    /**
     * "DATA_INVALID" only when the two-byte value at 58 and 59 is zero.
     */
    public String dataValidStatus;

    public double reservedE;
    public double reservedG;

    /**
     * The 32-bit status and tamper word from instantaneous bytes 66 to 69, stored as an int, so it
     * is negative when bit 31 is set.
     */
    public int statusBits;
    /**
     * Names of the tamper bits set in the last instantaneous frame; parseInstantaneousData removes
     * its 28 names and re-adds the set ones, so any other strings in the list survive a parse.
     */
    public List<String> tamperInfo;

    // Survey record
    @SerializedName("Id")
    public int surveyId;
    /**
     * NotNull on the survey strings is an annotation only; the checks happen in the survey
     * constructor, and the no-arg constructor leaves all of these strings null.
     */
    @SerializedName("dcuGridID")
    @NotNull
    public String dcuGridId;
    @SerializedName("PropertyName")
    @NotNull
    public String propertyName;
    @SerializedName("ScNo")
    @NotNull
    public String scNo;
    @SerializedName("MeterMapping")
    @NotNull
    public String meterMapping;
    @SerializedName("MeterSerialNo")
    @NotNull
    public String meterSerialNo;
    @SerializedName("PhaseType")
    @NotNull
    public String phaseType;
    /**
     * Latitude, longitude and accuracy are compared with Double.compare in equals, so NaN equals
     * NaN while 0.0 and -0.0 differ, matching Double.hashCode.
     */
    @SerializedName("Latitude")
    public double latitude;
    @SerializedName("Longitude")
    public double longitude;
    @SerializedName("Accuracy")
    public double accuracy;
    @SerializedName("GovtSerialNo")
    @NotNull
    public String govtSerialNo;
    @SerializedName("ContractedDemand")
    @NotNull
    public String contractedDemand;
    @SerializedName("MeterType")
    @NotNull
    public String meterType;

    /**
     * Prepares the object for the parse methods: five Calendars are created in a fixed GMT+5:30
     * zone so setTimeInMillis later moves only the instant, and tamperInfo starts empty. The
     * survey strings stay null, so hashCode cannot run on such an object until they are assigned.
     */
    public MeterData2() {
	// Starts at the creation time and keeps that value until parseInstantaneousData replaces it.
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
	// An ArrayList, so removeTamperInfo and add can change it in place.
	tamperInfo = new ArrayList<>();

	// The numeric zeros repeat Java's field defaults; the parse methods overwrite all except the
	// reserved ones and statusBits.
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

	// The four remaining Calendars must exist before parseEnergyData and parseMeterInfo, which
	// only call setTimeInMillis on them.
	resetDateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	billingDate  = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	activeMaxDemandTime  = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	apparentMaxDemandTime  = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

	powerOffMinutes = 0;
	powerOnMinutes = 0;
	overPowerLimit = 0;
	// The status strings start as "" so the to...String methods print an empty value rather than
	// "null" before the matching parse runs.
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
     * Reads the energy frame by absolute index, so the buffer position never moves and the order
     * of the reads has no effect on the result. The array must hold at least 68 bytes; a shorter
     * one throws IndexOutOfBoundsException partway, with earlier fields already overwritten.
     */
    public void parseEnergyData(byte[] inp) {
	// The buffer's byte order is never used here, because every multi-byte value is assembled by
	// shifting single-byte reads.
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

	// A plain int built from bytes 52 (lowest) to 55 (highest).
	int billingDateLong = ((ReportUtils.unsignedByte(byteBuffer.get(55)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(54)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(53)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(52))));
	// Subtracts 19800 in int arithmetic, then multiplies by 1000L to get long milliseconds: raw
	// 100000 gives 80,200,000. The Calendar keeps its zone; only its instant changes.
	billingDate.setTimeInMillis((billingDateLong - 19800) * 1000L);

	// active Max Demand
	activeMaxDemand = ((ReportUtils.unsignedByte(byteBuffer.get(57)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(56))) * 10;

	// Active MD time stamp
	int activeMaxDemandTimeLong = ((ReportUtils.unsignedByte(byteBuffer.get(61)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(60)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(59)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(58))));
	// The same seconds conversion as billingDate, applied to bytes 58 to 61.
	activeMaxDemandTime.setTimeInMillis((activeMaxDemandTimeLong - 19800) * 1000L);

	// apparent Max Demand
	apparentMaxDemand = ((ReportUtils.unsignedByte(byteBuffer.get(63)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(62))) * 10;

	// apparent MD time stamp
	int apparentMaxDemandTimeLong = ((ReportUtils.unsignedByte(byteBuffer.get(67)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(66)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(65)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(64))));
	// The same conversion again, for bytes 64 to 67.
	apparentMaxDemandTime.setTimeInMillis((apparentMaxDemandTimeLong - 19800) * 1000L);
    }

    /**
     * Reads the instantaneous frame by absolute index; the highest index is 69, so the array needs
     * at least 70 bytes. Besides overwriting the readings, it rebuilds the tamper names in
     * tamperInfo and stores the raw word in statusBits.
     */
    public void parseInstantaneousData(byte[] inp) {
	ByteBuffer byteBuffer = ByteBuffer.wrap(inp);

	// current date & time
	int dateTimeLong = ((ReportUtils.unsignedByte(byteBuffer.get(3)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(2)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(1)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(0))));
	// The same conversion as in parseEnergyData: raw seconds minus 19800, times 1000L.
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
	// The high byte goes first because a new ByteBuffer reads big-endian, so getShort sees byte 29
	// as the high byte.
	byArr[0] = byteBuffer.get(29);
	byArr[1] = byteBuffer.get(28);
	// getShort is signed: bytes 28 = 0x18 and 29 = 0xFC give -1000, so the factor is -0.1.
	rPhasePf = ByteBuffer.wrap(byArr).getShort(0) / 10000.0;

	// Y Phase PF
	byArr[0] = byteBuffer.get(31);
	// byArr is reused; each wrap reads its current contents, so the earlier value is already
	// consumed.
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
	totalReactivePower = ((ReportUtils.unsignedByte(byteBuffer.get(61)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(60)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(59)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(58)))) / 1000.0;

	// total apparent power
	totalApparentPower = ((ReportUtils.unsignedByte(byteBuffer.get(65)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(64)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(63)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(62)))) / 1000.0;

	// status & tamper bits
	long statusTamperBits = ((ReportUtils.unsignedByte(byteBuffer.get(69)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(68)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(67)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(66)))) & 0xFFFFFFFFL;

	// The 0xFFFFFFFFL mask keeps statusTamperBits between 0 and 4294967295, so each quotient below
	// stays non-negative and its % 2 is 0 or 1. The removals clear every name this method can add,
	// so a later call reflects only the new frame and does not keep stale flags.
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

	// (bits / 2^k) % 2 == 1 tests bit k. With bits 129 (0x81), /1 gives 129, which is odd, so
	// R_PHASE_MISSING is added; /128 gives 1, so MAGNETIC is added; every other quotient is even.
	// Names are added in bit order 0 to 27.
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
	// Bits 8 to 15 come from byte 67, since byte 66 supplied bits 0 to 7.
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
	// Bits 16 to 23 come from byte 68.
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
	// Bits 24 to 27 come from byte 69; its top four bits, 28 to 31, add no name.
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

	// The cast keeps the low 32 bits, so bit 31 makes statusBits negative even though the tests
	// above used the non-negative long.
	statusBits = (int) statusTamperBits;
    }

    /**
     * Reads the meter-info frame by absolute index up to 59, so the array needs at least 60 bytes.
     * It also overwrites meterAddress and softwareVersion, two of the fields equals and hashCode
     * compare.
     */
    public void parseMeterInfo(byte[] inp) {
	ByteBuffer byteBuffer = ByteBuffer.wrap(inp);

	// serial number
	serialNumber = ((ReportUtils.unsignedByte(byteBuffer.get(3)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(2)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(1)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(0))));

	// Meter Address
	int meterAddrLong = ((ReportUtils.unsignedByte(byteBuffer.get(7)) << 24) + (ReportUtils.unsignedByte(byteBuffer.get(6)) << 16) + (ReportUtils.unsignedByte(byteBuffer.get(5)) << 8) + (ReportUtils.unsignedByte(byteBuffer.get(4))));
	// The four bytes are passed to MeterAddress, and only its toString result is stored.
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
	// Only 0 selects auto mode; any other byte value gives manual.
	if (relayControlModeInt == 0) {
	    relayControlMode = "Relay in Auto Control Mode";
	} else {
	    relayControlMode = "Relay in Manual Control Mode";
	}

	// Relay Status
	int relayStatusInt = ReportUtils.unsignedByte(byteBuffer.get(19));
	// Only 0 means off; any non-zero value reads as on.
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
	    // Only a byte exactly equal to 1 reaches this branch; 0, 2 or any other value gives
	    // Disabled.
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
	    // True/False follows the same rule: only 1 is True.
	    cOpenTamperStatus = "True";
	} else {
	    cOpenTamperStatus = "False";
	}

	// Data Valid Status
	int dataValidStatusInt = ((ReportUtils.unsignedByte(byteBuffer.get(59)) << 8) + ReportUtils.unsignedByte(byteBuffer.get(58)));
	// Only both bytes being zero means invalid; raw 1 and raw 256 both give DATA_VALID.
	if (dataValidStatusInt == 0) {
	    dataValidStatus = "DATA_INVALID";
	} else {
	    dataValidStatus = "DATA_VALID";
	}
    }

    /**
     * Builds the energy report with string concatenation, one label-value line per field in frame
     * order, each ending with the platform line separator. Doubles print through Double.toString,
     * so 100.0 prints as "100.0" and 12345678.9 as "1.23456789E7".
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
	// The Calendar goes to ReportUtils.formatDateTimeDash with the GMT+5:30 zone it was created
	// with.
	cnt += "Billing Date: " + ReportUtils.formatDateTimeDash(billingDate) + lineSep;

	cnt += "Active MD(W): " + activeMaxDemand + lineSep;
	cnt += "Active MD Time Stamp: " + ReportUtils.formatDateTimeDash(activeMaxDemandTime) + lineSep;

	cnt += "Apparent MD(VA): " + apparentMaxDemand + lineSep;
	cnt += "Apparent MD Time Stamp: " + ReportUtils.formatDateTimeDash(apparentMaxDemandTime) + lineSep;

	return cnt;
    }

    /**
     * Uses a StringBuilder, but each append still joins its label and value with + first.
     * tamperInfo must be non-null, so this needs an object from the no-arg constructor.
     */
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

	// Each tamper name is followed by a space, so bits 129 print as "[R_PHASE_MISSING MAGNETIC ]"
	// and an empty list prints "[]".
	cnt.append("Tamer Info: [");
	for (String tamper : tamperInfo) {
	    cnt.append(tamper + " ");
	}

	cnt.append("]" + lineSep);
	return cnt.toString();
    }

    /**
     * Prints the meter-info fields in frame order, one label-value line each; the status fields
     * show "" until parseMeterInfo has run.
     */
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
     * List.remove(Object) removes only the first equal entry, so a list holding a name twice keeps
     * one copy after a call.
     */
    public final void removeTamperInfo(String item) {
	if (tamperInfo.contains(item)) {
	    tamperInfo.remove(item);
	}
    }

    /**
     * Fills only the survey fields. The Calendars and tamperInfo stay null, so the parse methods
     * and toInstantaneousString need an object from the no-arg constructor.
     */
    public MeterData2(int id, @NotNull String dcuGridId, @NotNull String propertyName, @NotNull String scNo, @NotNull String meterMapping, @NotNull String meterSerialNo, @NotNull String meterAddress, int softwareVersion, @NotNull String phaseType, double latitude, double longitude, double accuracy, @NotNull String govtSerialNo, @NotNull String contractedDemand, @NotNull String meterType) {
        // Each check throws on the first null argument before any field is assigned; the second
        // argument is the name reported in the exception.
        Intrinsics.checkNotNullParameter(dcuGridId, "dcuGridID");
        Intrinsics.checkNotNullParameter(propertyName, "propertyName");
        Intrinsics.checkNotNullParameter(scNo, "ScNo");
        Intrinsics.checkNotNullParameter(meterMapping, "meterMapping");
        Intrinsics.checkNotNullParameter(meterSerialNo, "meterSerialNo");
        Intrinsics.checkNotNullParameter(meterAddress, "meterAddress");
        Intrinsics.checkNotNullParameter(phaseType, "phaseType");
        Intrinsics.checkNotNullParameter(govtSerialNo, "govtSerialNo");
        Intrinsics.checkNotNullParameter(contractedDemand, "contractedDemand");
        Intrinsics.checkNotNullParameter(meterType, "meterType");
        // id becomes surveyId, which is serialized under the key Id.
        this.surveyId = id;
        this.dcuGridId = dcuGridId;
        this.propertyName = propertyName;
        this.scNo = scNo;
        this.meterMapping = meterMapping;
        this.meterSerialNo = meterSerialNo;
        this.meterAddress = meterAddress;
        this.softwareVersion = softwareVersion;
        this.phaseType = phaseType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.govtSerialNo = govtSerialNo;
        this.contractedDemand = contractedDemand;
        this.meterType = meterType;
    }

    // Uses "" for govtSerialNo, contractedDemand and meterType when their bits are set in the mask.
    public MeterData2(int id, String dcuGridId, String propertyName, String scNo, String meterMapping, String meterSerialNo, String meterAddress, int softwareVersion, String phaseType, double latitude, double longitude, double accuracy, String govtSerialNo, String contractedDemand, String meterType, int mask, DefaultConstructorMarker marker) {
        // Mask 12288 (4096 + 8192) replaces govtSerialNo and contractedDemand with "" and passes
        // meterType through; the other strings still go through the null checks of the main
        // constructor, and marker is never read.
        this(id, dcuGridId, propertyName, scNo, meterMapping, meterSerialNo, meterAddress, softwareVersion, phaseType, latitude, longitude, accuracy, (mask & 4096) != 0 ? "" : govtSerialNo, (mask & 8192) != 0 ? "" : contractedDemand, (mask & 16384) != 0 ? "" : meterType);
    }

    public final double getAccuracy() {
        return this.accuracy;
    }

    @NotNull
    public final String getContractedDemand() {
        return this.contractedDemand;
    }

    @NotNull
    public final String getDcuGridId() {
        return this.dcuGridId;
    }

    @NotNull
    public final String getGovtSerialNo() {
        return this.govtSerialNo;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    /**
     * Compares the fifteen survey fields in constructor order and returns false at the first
     * difference. Readings are ignored, so two objects with different voltages but the same survey
     * data are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MeterData2)) {
            return false;
        } else {
            MeterData2 that = (MeterData2) other;
            if (this.surveyId != that.surveyId) {
                return false;
            } else if (!Intrinsics.areEqual(this.dcuGridId, that.dcuGridId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.propertyName, that.propertyName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.scNo, that.scNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterMapping, that.meterMapping)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterSerialNo, that.meterSerialNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterAddress, that.meterAddress)) {
                return false;
            } else if (this.softwareVersion != that.softwareVersion) {
                return false;
            } else if (!Intrinsics.areEqual(this.phaseType, that.phaseType)) {
                return false;
            } else if (Double.compare(this.latitude, that.latitude) != 0) {
                return false;
            } else if (Double.compare(this.longitude, that.longitude) != 0) {
                return false;
            } else if (Double.compare(this.accuracy, that.accuracy) != 0) {
                return false;
            } else if (!Intrinsics.areEqual(this.govtSerialNo, that.govtSerialNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contractedDemand, that.contractedDemand)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterType, that.meterType)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @NotNull
    public final String getMeterAddress() {
        return this.meterAddress;
    }

    @NotNull
    public final String getMeterMapping() {
        return this.meterMapping;
    }

    @Override
    public int hashCode() {
        // Folds the same fifteen fields as equals, in the same order, with multiplier 31, so equal
        // objects hash alike; int overflow just wraps. With surveyId 2 and an empty dcuGridId, the
        // first step gives 2 * 31 + 0 = 62. Each string is dereferenced, so every survey string
        // must be non-null.
        return (((((((((((((this.surveyId * 31 + this.dcuGridId.hashCode()) * 31 + this.propertyName.hashCode()) * 31 + this.scNo.hashCode()) * 31 + this.meterMapping.hashCode()) * 31 + this.meterSerialNo.hashCode()) * 31 + this.meterAddress.hashCode()) * 31 + this.softwareVersion) * 31 + this.phaseType.hashCode()) * 31 + Double.hashCode(this.latitude)) * 31 + Double.hashCode(this.longitude)) * 31 + Double.hashCode(this.accuracy)) * 31 + this.govtSerialNo.hashCode()) * 31 + this.contractedDemand.hashCode()) * 31 + this.meterType.hashCode();
    }

    @NotNull
    public final String getMeterSerialNo() {
        return this.meterSerialNo;
    }

    @NotNull
    public final String getMeterType() {
        return this.meterType;
    }

    @NotNull
    public final String getPhaseType() {
        return this.phaseType;
    }

    @NotNull
    public final String getPropertyName() {
        return this.propertyName;
    }

    @NotNull
    public final String getScNo() {
        return this.scNo;
    }

    @Override
    @NotNull
    public String toString() {
        // Each field is copied into a local first, so every value is read once before the text is
        // built.
        int surveyId = this.surveyId;
        String dcuGridId = this.dcuGridId;
        String propertyName = this.propertyName;
        String scNo = this.scNo;
        String meterMapping = this.meterMapping;
        String meterSerialNo = this.meterSerialNo;
        String meterAddress = this.meterAddress;
        int softwareVersion = this.softwareVersion;
        String phaseType = this.phaseType;
        double latitude = this.latitude;
        double longitude = this.longitude;
        double accuracy = this.accuracy;
        String govtSerialNo = this.govtSerialNo;
        String contractedDemand = this.contractedDemand;
        String meterType = this.meterType;
        StringBuilder builder = new StringBuilder();
        builder.append("MeterSurveyDataWrapper(id=");
        builder.append(surveyId);
        builder.append(", dcuGridID=");
        builder.append(dcuGridId);
        builder.append(", propertyName=");
        builder.append(propertyName);
        builder.append(", ScNo=");
        builder.append(scNo);
        builder.append(", meterMapping=");
        builder.append(meterMapping);
        builder.append(", meterSerialNo=");
        builder.append(meterSerialNo);
        builder.append(", meterAddress=");
        builder.append(meterAddress);
        builder.append(", softwareVersion=");
        builder.append(softwareVersion);
        builder.append(", phaseType=");
        builder.append(phaseType);
        builder.append(", latitude=");
        builder.append(latitude);
        builder.append(", longitude=");
        builder.append(longitude);
        builder.append(", accuracy=");
        builder.append(accuracy);
        builder.append(", govtSerialNo=");
        builder.append(govtSerialNo);
        builder.append(", contractedDemand=");
        builder.append(contractedDemand);
        builder.append(", meterType=");
        builder.append(meterType);
        builder.append(")");
        return builder.toString();
    }
}
