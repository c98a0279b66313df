/*
 * Decodes fixed-offset binary meter records into public fields and renders those fields as text
 * reports. parseFirstRecord, parseTodRecord and parseCounters each read one byte array by absolute
 * index and overwrite their own fields. Multi-byte numbers use the highest index as the most
 * significant byte. The describe methods only read fields, so a report shows whatever the latest
 * parse left, or the initial defaults. parseFirstRecord and parseTodRecord both write billingTime,
 * realMdTime, realMaxDemand, realEnergySnap, systemPowerFactor and totalBillingDuration, so
 * whichever runs later wins. Timestamps are seconds shifted back by 19800 s (5 h 30 min) before
 * they go into GMT+5:30 calendars.
 */
package unnamed;

import static unnamed.ReportUtils.unsignedByte;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class MeterDataParser
{

	public double tod3MaxDemand;
	public double tod3CumEnergy;
	public double tod4MaxDemand;
	public String tod4Start;
	public double tod4CumEnergy;
	public double tod1MaxDemand;
	public double tod2MaxDemand;
	public int meterSerialNumber;
	public int lastPowerFailureDuration;
	public int totalPowerOnDuration;
	public double realMaxDemand;
	public double apparentMaxDemand;
	public double realEnergySnap;
	public double apparentEnergySnap;
	public double apparentDemandSnap;
	public double reactiveDemandSnap;
	public double systemPowerFactor;
	public int totalBillingDuration;
	public String tod1Start;
	public double tod1CumEnergy;
	public String tod2Start;
	public double tod2CumEnergy;
	public String tod3Start;

	/**
	 * Until parseCounters runs, describeCounters prints these as zero.
	 */
	public int totalBillingCount = 0;
	public int demandIntegrationPeriod = 0;
	public int totalPowerUpCount = 0;
	public int totalProgrammingCount = 0;
	public int reservedCounter = 0;

	/**
	 * Each calendar starts at the moment the parser is constructed, in the GMT+5:30 zone. A report
	 * built before the matching parse therefore shows that creation time instead of meter data.
	 */
	public Calendar powerOnTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar firstPowerUpTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar reserveTimeF = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar tod1MdTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar billingTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar realMdTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar apparentMdTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar reserveTimeD = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar tod2MdTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar tod3MdTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar tod4MdTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar reserveTimeM = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar reserveTimeN = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar reserveTimeO = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar reserveTimeP = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));

	/**
	 * Reads 44 bytes (indices 0 to 43): timestamps at 0, 4 and 12, seven four-byte hundredths or
	 * thousandths values from 8 to 39, and raw seconds at 40. A shorter array makes ByteBuffer.get
	 * throw IndexOutOfBoundsException partway through, leaving the earlier fields already updated.
	 */
	public void parseFirstRecord(byte[] record)
	{
		double value;

		ByteBuffer buffer = ByteBuffer.wrap(record);
		// Little-endian assembly: bytes 0x40, 0x42, 0x0F, 0x00 at indices 0 to 3 give 0x000F4240 =
		// 1000000.
		int secs = (unsignedByte(buffer.get(3)) << 24) + (unsignedByte(buffer.get(2)) << 16) + (unsignedByte(buffer.get(1)) << 8) + (unsignedByte(buffer.get(0)));
		System.out.println("secs:" + secs);

		// A negative int has (secs - 19800) negated, so secs = -5 gives 19805 * 1000 = 19805000
		// ms. Otherwise secs = 100000 gives (100000 - 19800) * 1000 = 80200000 ms. The 1000l
		// literal makes the product long, so only the subtraction is done in int.
		if (secs < 0)
			billingTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			billingTime.setTimeInMillis((secs - 19800) * 1000l);

		secs = unsignedByte(buffer.get(7)) << 24;
		secs = secs + (unsignedByte(buffer.get(6)) << 16);
		secs = secs + (unsignedByte(buffer.get(5)) << 8);
		secs = secs + (unsignedByte(buffer.get(4)));
		System.out.println("secs:" + secs);

		if (secs < 0)
			realMdTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			realMdTime.setTimeInMillis((secs - 19800) * 1000l);

		// The sum is a double, but each shift is done in int before widening, so a top-byte value
		// of 128 or more makes it negative. Bytes 0x39, 0x30, 0, 0 at 8 to 11 give 12345, and
		// realMaxDemand becomes 123.45.
		value = unsignedByte(buffer.get(11)) << 24;
		value = value + (unsignedByte(buffer.get(10)) << 16);
		value = value + (unsignedByte(buffer.get(9)) << 8);
		value = value + unsignedByte(buffer.get(8));
		realMaxDemand = value / 100;

		secs = unsignedByte(buffer.get(15)) << 24;
		secs = secs + (unsignedByte(buffer.get(14)) << 16);
		secs = secs + (unsignedByte(buffer.get(13)) << 8);
		secs = secs + (unsignedByte(buffer.get(12)));
		System.out.println("secs:" + secs);

		if (secs < 0)
			apparentMdTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			apparentMdTime.setTimeInMillis((secs - 19800) * 1000l);

		value = unsignedByte(buffer.get(19)) << 24;
		value = value + (unsignedByte(buffer.get(18)) << 16);
		value = value + (unsignedByte(buffer.get(17)) << 8);
		value = value + unsignedByte(buffer.get(16));
		apparentMaxDemand = value / 100;

		// Offsets 20, 24, 28 and 32 hold four more hundredths values in the same layout.
		value = unsignedByte(buffer.get(23)) << 24;
		value = value + (unsignedByte(buffer.get(22)) << 16);
		value = value + (unsignedByte(buffer.get(21)) << 8);
		value = value + unsignedByte(buffer.get(20));
		realEnergySnap = value / 100;

		value = unsignedByte(buffer.get(27)) << 24;
		value = value + (unsignedByte(buffer.get(26)) << 16);
		value = value + (unsignedByte(buffer.get(25)) << 8);
		value = value + unsignedByte(buffer.get(24));
		apparentEnergySnap = value / 100;

		value = unsignedByte(buffer.get(31)) << 24;
		value = value + (unsignedByte(buffer.get(30)) << 16);
		value = value + (unsignedByte(buffer.get(29)) << 8);
		value = value + unsignedByte(buffer.get(28));
		apparentDemandSnap = value / 100;

		value = unsignedByte(buffer.get(35)) << 24;
		value = value + (unsignedByte(buffer.get(34)) << 16);
		value = value + (unsignedByte(buffer.get(33)) << 8);
		value = value + unsignedByte(buffer.get(32));
		reactiveDemandSnap = value / 100;

		value = unsignedByte(buffer.get(39)) << 24;
		value = value + (unsignedByte(buffer.get(38)) << 16);
		value = value + (unsignedByte(buffer.get(37)) << 8);
		value = value + unsignedByte(buffer.get(36));
		// A raw 950 becomes 0.95.
		systemPowerFactor = value / 1000; // DIVIDING POWERFACTOR BY 1000

		secs = unsignedByte(buffer.get(43)) << 24;
		secs = secs + (unsignedByte(buffer.get(42)) << 16);
		secs = secs + (unsignedByte(buffer.get(41)) << 8);
		secs = secs + (unsignedByte(buffer.get(40)));

		// Kept as raw seconds with no 19800 shift; the describe methods render it through
		// formatDuration.
		totalBillingDuration = secs;

	}

	/**
	 * Reads 84 bytes (indices 0 to 83). The first 20 bytes hold the serial, billing timestamp,
	 * real energy, and real MD timestamp and value. Then come four time-of-day slots of 14 bytes
	 * each, at 20, 34, 48 and 62, followed by power factor at 76 and billing duration at 80. Each
	 * slot holds a two-byte start, four-byte cumulative energy, four-byte MD timestamp and
	 * four-byte MD.
	 */
	public void parseTodRecord(byte[] record)
	{
		int secs;
		double value;
		ByteBuffer buffer = ByteBuffer.wrap(record);
		// The serial is an int, so a top byte of 128 or more makes it print as a negative number.
		meterSerialNumber = unsignedByte(buffer.get(3)) << 24;
		meterSerialNumber = meterSerialNumber + (unsignedByte(buffer.get(2)) << 16);
		meterSerialNumber = meterSerialNumber + (unsignedByte(buffer.get(1)) << 8);
		meterSerialNumber = meterSerialNumber + (unsignedByte(buffer.get(0)));

		secs = unsignedByte(buffer.get(7)) << 24;
		secs = secs + (unsignedByte(buffer.get(6)) << 16);
		secs = secs + (unsignedByte(buffer.get(5)) << 8);
		secs = secs + (unsignedByte(buffer.get(4)));
		System.out.println("secs:" + secs);

		// Same seconds-to-calendar conversion as parseFirstRecord; whichever parse runs later sets
		// billingTime.
		if (secs < 0)
			billingTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			billingTime.setTimeInMillis((secs - 19800) * 1000l);

		value = unsignedByte(buffer.get(11)) << 24;
		value = value + (unsignedByte(buffer.get(10)) << 16);
		value = value + (unsignedByte(buffer.get(9)) << 8);
		value = value + unsignedByte(buffer.get(8));
		realEnergySnap = value / 100;

		secs = unsignedByte(buffer.get(15)) << 24;
		secs = secs + (unsignedByte(buffer.get(14)) << 16);
		secs = secs + (unsignedByte(buffer.get(13)) << 8);
		secs = secs + (unsignedByte(buffer.get(12)));
		System.out.println("secs:" + secs);

		if (secs < 0)
			realMdTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			realMdTime.setTimeInMillis((secs - 19800) * 1000l);

		value = unsignedByte(buffer.get(19)) << 24;
		value = value + (unsignedByte(buffer.get(18)) << 16);
		value = value + (unsignedByte(buffer.get(17)) << 8);
		value = value + unsignedByte(buffer.get(16));
		realMaxDemand = value / 100;

		// The start is only two bytes, split by 60 into two parts. For example, 390 gives
		// "6:30:00", and 65 gives "1:5:00" because neither part is zero-padded.
		secs = unsignedByte(buffer.get(21)) << 8;
		secs = secs + unsignedByte(buffer.get(20));
		tod1Start = (secs / 60) + ":" + (secs % 60) + ":" + "00";

		value = unsignedByte(buffer.get(25)) << 24;
		value = value + (unsignedByte(buffer.get(24)) << 16);
		value = value + (unsignedByte(buffer.get(23)) << 8);
		value = value + unsignedByte(buffer.get(22));
		tod1CumEnergy = value / 100;

		secs = unsignedByte(buffer.get(29)) << 24;
		secs = secs + (unsignedByte(buffer.get(28)) << 16);
		secs = secs + (unsignedByte(buffer.get(27)) << 8);
		secs = secs + (unsignedByte(buffer.get(26)));
		System.out.println("secs:" + secs);

		if (secs < 0)
			tod1MdTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			tod1MdTime.setTimeInMillis((secs - 19800) * 1000l);

		value = unsignedByte(buffer.get(33)) << 24;
		value = value + (unsignedByte(buffer.get(32)) << 16);
		value = value + (unsignedByte(buffer.get(31)) << 8);
		value = value + unsignedByte(buffer.get(30));
		tod1MaxDemand = value / 100;

		// Slot 2 repeats the slot 1 layout 14 bytes later.
		secs = unsignedByte(buffer.get(35)) << 8;
		secs = secs + unsignedByte(buffer.get(34));
		tod2Start = (secs / 60) + ":" + (secs % 60) + ":" + "00";

		value = unsignedByte(buffer.get(39)) << 24;
		value = value + (unsignedByte(buffer.get(38)) << 16);
		value = value + (unsignedByte(buffer.get(37)) << 8);
		value = value + unsignedByte(buffer.get(36));
		tod2CumEnergy = value / 100;

		secs = unsignedByte(buffer.get(43)) << 24;
		secs = secs + (unsignedByte(buffer.get(42)) << 16);
		secs = secs + (unsignedByte(buffer.get(41)) << 8);
		secs = secs + (unsignedByte(buffer.get(40)));
		System.out.println("secs:" + secs);

		if (secs < 0)
			tod2MdTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			tod2MdTime.setTimeInMillis((secs - 19800) * 1000l);

		value = unsignedByte(buffer.get(47)) << 24;
		value = value + (unsignedByte(buffer.get(46)) << 16);
		value = value + (unsignedByte(buffer.get(45)) << 8);
		value = value + unsignedByte(buffer.get(44));
		tod2MaxDemand = value / 100;

		// Slot 3 starts at 48.
		secs = unsignedByte(buffer.get(49)) << 8;
		secs = secs + unsignedByte(buffer.get(48));
		tod3Start = (secs / 60) + ":" + (secs % 60) + ":" + "00";

		value = unsignedByte(buffer.get(53)) << 24;
		value = value + (unsignedByte(buffer.get(52)) << 16);
		value = value + (unsignedByte(buffer.get(51)) << 8);
		value = value + unsignedByte(buffer.get(50));
		tod3CumEnergy = value / 100;

		secs = unsignedByte(buffer.get(57)) << 24;
		secs = secs + (unsignedByte(buffer.get(56)) << 16);
		secs = secs + (unsignedByte(buffer.get(55)) << 8);
		secs = secs + (unsignedByte(buffer.get(54)));
		System.out.println("secs:" + secs);
		if (secs < 0)
			tod3MdTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			tod3MdTime.setTimeInMillis((secs - 19800) * 1000l);

		value = unsignedByte(buffer.get(61)) << 24;
		value = value + (unsignedByte(buffer.get(60)) << 16);
		value = value + (unsignedByte(buffer.get(59)) << 8);
		value = value + unsignedByte(buffer.get(58));
		tod3MaxDemand = value / 100;

		// Slot 4 starts at 62 and ends at 75.
		secs = unsignedByte(buffer.get(63)) << 8;
		secs = secs + unsignedByte(buffer.get(62));
		tod4Start = (secs / 60) + ":" + (secs % 60) + ":" + "00";

		value = unsignedByte(buffer.get(67)) << 24;
		value = value + (unsignedByte(buffer.get(66)) << 16);
		value = value + (unsignedByte(buffer.get(65)) << 8);
		value = value + unsignedByte(buffer.get(64));
		tod4CumEnergy = value / 100;

		secs = unsignedByte(buffer.get(71)) << 24;
		secs = secs + (unsignedByte(buffer.get(70)) << 16);
		secs = secs + (unsignedByte(buffer.get(69)) << 8);
		secs = secs + (unsignedByte(buffer.get(68)));
		System.out.println("secs:" + secs);
		if (secs < 0)
			tod4MdTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			tod4MdTime.setTimeInMillis((secs - 19800) * 1000l);

		value = unsignedByte(buffer.get(75)) << 24;
		value = value + (unsignedByte(buffer.get(74)) << 16);
		value = value + (unsignedByte(buffer.get(73)) << 8);
		value = value + unsignedByte(buffer.get(72));
		tod4MaxDemand = value / 100;

		// Power factor sits at 76 here, not 36 as in the first record; a raw 1000 becomes 1.0.
		value = unsignedByte(buffer.get(79)) << 24;
		value = value + (unsignedByte(buffer.get(78)) << 16);
		value = value + (unsignedByte(buffer.get(77)) << 8);
		value = value + unsignedByte(buffer.get(76));
		systemPowerFactor = value / 1000; // DIVIDING POWERFACTOR BY1000

		// Raw seconds, the same field parseFirstRecord fills.
		secs = unsignedByte(buffer.get(83)) << 24;
		secs = secs + (unsignedByte(buffer.get(82)) << 16);
		secs = secs + (unsignedByte(buffer.get(81)) << 8);
		secs = secs + (unsignedByte(buffer.get(80)));
		totalBillingDuration = secs;
	}

	/**
	 * Reads 21 bytes (indices 0 to 20): three one-byte counters, a two-byte power-up count, two
	 * timestamps and two durations.
	 */
	public void parseCounters(byte[] record)
	{
		ByteBuffer buffer = ByteBuffer.wrap(record);
		totalBillingCount = unsignedByte(buffer.get(0));
		demandIntegrationPeriod = unsignedByte(buffer.get(1));
		totalProgrammingCount = unsignedByte(buffer.get(2));
		// Low byte first: byte 3 = 0x2C and byte 4 = 0x01 give 256 + 44 = 300.
		totalPowerUpCount = (unsignedByte(buffer.get(4)) << 8) + unsignedByte(buffer.get(3));

		// Offsets 5 and 9 are timestamps converted with the same 19800-second shift as the record
		// parsers.
		int secs = unsignedByte(buffer.get(8)) << 24;
		secs = secs + (unsignedByte(buffer.get(7)) << 16);
		secs = secs + (unsignedByte(buffer.get(6)) << 8);
		secs = secs + (unsignedByte(buffer.get(5)));
		System.out.println("secs:" + secs);
		if (secs < 0)
			firstPowerUpTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			firstPowerUpTime.setTimeInMillis((secs - 19800) * 1000l);

		secs = unsignedByte(buffer.get(12)) << 24;
		secs = secs + (unsignedByte(buffer.get(11)) << 16);
		secs = secs + (unsignedByte(buffer.get(10)) << 8);
		secs = secs + (unsignedByte(buffer.get(9)));
		System.out.println("secs:" + secs);
		if (secs < 0)
			powerOnTime.setTimeInMillis(-(secs - 19800) * 1000l);
		else
			powerOnTime.setTimeInMillis((secs - 19800) * 1000l);

		// Both values are durations in seconds, stored without the timestamp shift and later
		// rendered by formatDuration.
		totalPowerOnDuration = (unsignedByte(buffer.get(16)) << 24) + (unsignedByte(buffer.get(15)) << 16) + (unsignedByte(buffer.get(14)) << 8) + (unsignedByte(buffer.get(13)));
		lastPowerFailureDuration = (unsignedByte(buffer.get(20)) << 24) + (unsignedByte(buffer.get(19)) << 16) + (unsignedByte(buffer.get(18)) << 8) + (unsignedByte(buffer.get(17)));

	}

	/**
	 * Splits seconds by repeated division: 90061 gives 1 day (86400), 1 hour (3600), 1 minute (60)
	 * and 1 second. Because Java division truncates toward zero, a negative input yields negative
	 * parts.
	 */
	public final String formatDuration(int secs)
	{
		int day;
		int hrs;
		int min;
		day = secs / (24 * 3600);
		secs = secs - (day * 3600 * 24);
		hrs = secs / 3600;
		secs = secs - (hrs * 3600);
		min = secs / 60;
		secs = secs - (min * 60);
		// The string already ends in a newline, and every describe method appends the line
		// separator after it, so a blank line follows each duration.
		return day + " d " + hrs + " h " + min + " m " + secs + " s \n";
	}

	/**
	 * Builds one "label : value" line per field that parseFirstRecord fills, each ended by the
	 * platform line separator. Doubles print through Double.toString, so 120.0 keeps its trailing
	 * ".0".
	 */
	public String describeMeasurements()
	{
		String sampleString = "";
		String lineSep = System.getProperty("line.separator");
		sampleString += "Real MD Timestamp" + " : " + ReportUtils.formatDateTimeDash(realMdTime) + lineSep;
		sampleString += "Real MD Value(kW)" + " : " + realMaxDemand + lineSep;
		sampleString += "Apparent MD Timestamp" + " : " + ReportUtils.formatDateTimeDash(apparentMdTime) + lineSep;
		sampleString += "Apparent MD Value(kVA)" + " : " + apparentMaxDemand + lineSep;
		sampleString += "Billing Timestamp" + " : " + ReportUtils.formatDateTimeDash(billingTime) + lineSep;
		sampleString += "Real Energy Snap(kWh)" + " : " + realEnergySnap + lineSep;
		sampleString += "Apparent Energy Snap(kVAh)" + " : " + apparentEnergySnap + lineSep;
		sampleString += "System Power Factor" + " : " + systemPowerFactor + lineSep;
		sampleString += "Total Billing Duration" + " : " + formatDuration(totalBillingDuration) + lineSep;
		return sampleString;
	}

	/**
	 * Lists the serial, billing and real-demand fields, then the four slots with space-indented
	 * labels, then power factor and duration. The shared fields show parseFirstRecord's values if
	 * it ran after parseTodRecord.
	 */
	public String describeTodReport()
	{
		String tod = "";
		String lineSep = System.getProperty("line.separator");
		tod += "Meter Serial Number" + " : " + meterSerialNumber + lineSep;
		tod += "Billing Timestamp" + " : " + ReportUtils.formatDateTimeDash(billingTime) + lineSep;
		tod += "Real Energy Snap(kWh)" + " : " + realEnergySnap + lineSep;
		tod += "Real MD Timestamp" + " : " + ReportUtils.formatDateTimeDash(realMdTime) + lineSep;
		tod += "Real MD Value(kW)" + " : " + realMaxDemand + lineSep;


		tod += "TOD1 Start Timestamp" + " : " + tod1Start + lineSep;
		tod += " Real Cum Energy(kWh)" + " : " + tod1CumEnergy + lineSep;
		tod += " Real MD Timestamp" + " : " + ReportUtils.formatDateTimeDash(tod1MdTime) + lineSep;
		tod += " Real MD(kW)" + " : " + tod1MaxDemand + lineSep;
		tod += "TOD2 Start Timestamp" + " : " + tod2Start + lineSep;
		tod += " Real Cum Energy(kWh)" + " : " + tod2CumEnergy + lineSep;
		tod += " Real MD Timestamp" + " : " + ReportUtils.formatDateTimeDash(tod2MdTime) + lineSep;
		tod += " Real MD(kW)" + " : " + tod2MaxDemand + lineSep;
		tod += "TOD3 Start Timestamp" + " : " + tod3Start + lineSep;
		tod += " Real Cum Energy(kWh)" + " : " + tod3CumEnergy + lineSep;
		tod += " Real MD Timestamp" + " : " + ReportUtils.formatDateTimeDash(tod3MdTime) + lineSep;
		tod += " Real MD(kW)" + " : " + tod3MaxDemand + lineSep;
		tod += "TOD4 Start Timestamp" + " : " + tod4Start + lineSep;
		tod += " Real Cum Energy(kWh)" + " : " + tod4CumEnergy + lineSep;
		tod += " Real MD Timestamp" + " : " + ReportUtils.formatDateTimeDash(tod4MdTime) + lineSep;
		tod += " Real MD(kW)" + " : " + tod4MaxDemand + lineSep;

		tod += "System Power Factor" + " : " + systemPowerFactor + lineSep;
		tod += "Total Billing Duration" + " : " + formatDuration(totalBillingDuration) + lineSep;
		return tod;
	}

	/**
	 * The two durations go through formatDuration, while demandIntegrationPeriod prints as the raw
	 * byte value.
	 */
	public String describeCounters()
	{
		String counter = "";
		String lineSep = System.getProperty("line.separator");
		counter += "Total Billing Count" + " : " + totalBillingCount + lineSep;
		counter += "Total Programming Count" + " : " + totalProgrammingCount + lineSep;
		counter += "Total Meter Power Up Count" + " : " + totalPowerUpCount + lineSep;
		counter += "Power On Timestamp" + " : " + ReportUtils.formatDateTimeDash(powerOnTime) + lineSep;
		counter += "First Power Up Timestamp" + " : " + ReportUtils.formatDateTimeDash(firstPowerUpTime) + lineSep;
		counter += "Last Power Failure Duration" + " : " + formatDuration(lastPowerFailureDuration) + lineSep;
		counter += "Total Power On Duration" + " : " + formatDuration(totalPowerOnDuration) + lineSep;
		counter += "Demand Integration Period (Mins)" + " : " + demandIntegrationPeriod + lineSep;
		return counter;
	}
}
