/*
 * Holds one decoded meter snapshot in public fields and fills them from three fixed-layout
 * big-endian byte frames. parseHeaderData reads identity, high-resolution energy and a 32-bit
 * tamper word; parseInstantData reads a timestamp, phase voltages, currents, power factors,
 * frequency and a 16-bit tamper word; parseEnergyData reads energy totals and powers. Each raw
 * integer is divided by a fixed scale into a double. The two tamper parsers share tamperFlags: the
 * header parse clears and rebuilds it, while the instant parse replaces only the 16 low-bit names,
 * so flags from header bits 16 to 27 survive a later instant parse. The describe methods render
 * the current field values as labelled text lines.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PowerMeterReading {
	
	/**
	 * Zone is fixed to GMT+5:30 by the constructor; only parseInstantData moves its instant.
	 */
	public Calendar calendar;
	public double rPhaseVoltage;
	public double yPhaseVoltage;
	public double bPhaseVoltage;
	public double rPhaseCurrent;
	public double yPhaseCurrent;
	public double bPhaseCurrent;
	public double rPhasePowerFactor;
	public double yPhasePowerFactor;
	public double bPhasePowerFactor;
	public double neutralCurrent;
	public double totalPowerFactor;
	public double frequency;
	/**
	 * Set only by parseHeaderData from the raw 32-bit tamper word; parseInstantData leaves it
	 * unchanged even though it rewrites part of tamperFlags.
	 */
	public int tamperInteger;
	/**
	 * Names of set tamper bits; allocated once and mutated in place by the parse methods, which
	 * keep at most one entry per name.
	 */
	public List<String> tamperFlags;
	public double totalRealEnergy;
	public double totalApparentEnergy;
	public double totalReactiveEnergy;
	public double lagReactiveEnergy;
	public double leadReactiveEnergy;
	public double rPhaseReactivePower;
	public double yPhaseReactivePower;
	public double bPhaseReactivePower;
	public double totalActivePower;
	public double totalApparentPower;
	public double totalReactivePower;
	/**
	 * Built from header bytes 0 to 3 with byte 0 as the most significant.
	 */
	public int serialNumber;
	public int protocolVersion;
	public int maxwellSoftwareVersion;
	public int maxwellHardwareVersion;
	/**
	 * Header energy values are divided by 10000, so they carry two more decimal places than the
	 * matching parseEnergyData fields, which are divided by 100.
	 */
	public double totalRealEnergyHighRes;
	public double totalApparentEnergyHighRes;
	public double totalReactiveEnergyHighRes;
	public double lagReactiveEnergyHighRes;
	public double leadReactiveEnergyHighRes;
	public double reservedValue;
	public double reservedValueAlt;
	/**
	 * Raw header byte 31 stored as a double with no scaling.
	 */
	public double statusFlag;
	
	/**
	 * Numeric fields it does not assign, such as frequency, neutralCurrent and statusFlag, still
	 * start at 0 as Java field defaults; the calendar holds the current time until
	 * parseInstantData overwrites it.
	 */
	public PowerMeterReading() {
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		
		rPhaseVoltage = 0;
		yPhaseVoltage = 0;
		bPhaseVoltage = 0;
		rPhaseCurrent = 0;
		yPhaseCurrent = 0;
		bPhaseCurrent = 0;
		rPhasePowerFactor = 0;
		yPhasePowerFactor = 0;
		bPhasePowerFactor = 0;
		
		// The only list instance for this object; the describe methods iterate it directly, so
		// they show whatever the last parses left behind.
		tamperFlags = new ArrayList<String>();
		
		totalRealEnergy = 0;
		totalApparentEnergy = 0;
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
		reservedValue = 0;
		reservedValueAlt = 0;
		
		tamperInteger = 0;
	}
	
	public void validateBuffer(byte[] buffer) {
		ByteBuffer.wrap(buffer);
	}
	
	/**
	 * Reads absolute indices 0 to 31, so the buffer needs at least 32 bytes; a shorter one makes
	 * ByteBuffer.get throw IndexOutOfBoundsException after the earlier fields have already been
	 * assigned.
	 */
	public void parseHeaderData(byte[] buffer) {
		ByteBuffer data = ByteBuffer.wrap(buffer);
		
		// Big-endian assembly: bytes 00 00 01 02 give 258.
		serialNumber = (ReportUtils.unsignedByte(data.get(0)) << 24) + (ReportUtils.unsignedByte(data.get(1)) << 16) + (ReportUtils.unsignedByte(data.get(2)) << 8) + ReportUtils.unsignedByte(data.get(3));
		protocolVersion = ReportUtils.unsignedByte(data.get(4));
		maxwellSoftwareVersion = ReportUtils.unsignedByte(data.get(5));
		maxwellHardwareVersion = ReportUtils.unsignedByte(data.get(6));
		// Example: bytes 00 BC 61 4E give 12345678, which the next line divides to 1234.5678.
		totalRealEnergyHighRes = (ReportUtils.unsignedByte(data.get(7)) << 24) + (ReportUtils.unsignedByte(data.get(8)) << 16) + (ReportUtils.unsignedByte(data.get(9)) << 8) + ReportUtils.unsignedByte(data.get(10));
		totalRealEnergyHighRes = totalRealEnergyHighRes / 10000;
		totalApparentEnergyHighRes = (ReportUtils.unsignedByte(data.get(11)) << 24) + (ReportUtils.unsignedByte(data.get(12)) << 16) + (ReportUtils.unsignedByte(data.get(13)) << 8) + ReportUtils.unsignedByte(data.get(14));
		totalApparentEnergyHighRes = totalApparentEnergyHighRes / 10000;
		totalReactiveEnergyHighRes = (ReportUtils.unsignedByte(data.get(15)) << 24) + (ReportUtils.unsignedByte(data.get(16)) << 16) + (ReportUtils.unsignedByte(data.get(17)) << 8) + ReportUtils.unsignedByte(data.get(18));
		totalReactiveEnergyHighRes = totalReactiveEnergyHighRes / 10000;
		lagReactiveEnergyHighRes = (ReportUtils.unsignedByte(data.get(19)) << 24) + (ReportUtils.unsignedByte(data.get(20)) << 16) + (ReportUtils.unsignedByte(data.get(21)) << 8) + ReportUtils.unsignedByte(data.get(22));
		lagReactiveEnergyHighRes = lagReactiveEnergyHighRes / 10000;
		leadReactiveEnergyHighRes = (ReportUtils.unsignedByte(data.get(23)) << 24) + (ReportUtils.unsignedByte(data.get(24)) << 16) + (ReportUtils.unsignedByte(data.get(25)) << 8) + ReportUtils.unsignedByte(data.get(26));
		leadReactiveEnergyHighRes = leadReactiveEnergyHighRes / 10000;
		
		statusFlag = ReportUtils.unsignedByte(data.get(31));
		
		// 27-30 is the tamper bit field
		long tamper_tmp = ((ReportUtils.unsignedByte(data.get(27)) << 24) + (ReportUtils.unsignedByte(data.get(28)) << 16) + (ReportUtils.unsignedByte(data.get(29)) << 8) + ReportUtils.unsignedByte(data.get(30))) & 0xFFFFFFFFL;
		
		// Clearing first makes the header parse rebuild the flag list from scratch, discarding
		// names left by an earlier instant parse.
		tamperFlags.clear();
		// Each test x / 2^n % 2 == 1 checks bit n of the non-negative masked word; e.g. bytes 00
		// 00 01 09 give 265 = 256 + 8 + 1, adding R_PHASE_MISSING, CURRENT_BYPASS and
		// R_PHASE_CT_OPEN in that order. Bits 28 to 31 map to no name but still reach
		// tamperInteger.
		if(tamper_tmp/1%2 == 1) tamperFlags.add("R_PHASE_MISSING");
		if(tamper_tmp/2%2 == 1) tamperFlags.add("Y_PHASE_MISSING");
		if(tamper_tmp/4%2 == 1) tamperFlags.add("B_PHASE_MISSING");
		if(tamper_tmp/8%2 == 1) tamperFlags.add("CURRENT_BYPASS");
		if(tamper_tmp/16%2 == 1) tamperFlags.add("R_PHASE_REVERSE_CURRENT");
		if(tamper_tmp/32%2 == 1) tamperFlags.add("Y_PHASE_REVERSE_CURRENT");
		if(tamper_tmp/64%2 == 1) tamperFlags.add("B_PHASE_REVERSE_CURRENT");
		if(tamper_tmp/128%2 == 1) tamperFlags.add("MAGNETIC");
		if(tamper_tmp/256%2 == 1) tamperFlags.add("R_PHASE_CT_OPEN");
		if(tamper_tmp/512%2 == 1) tamperFlags.add("Y_PHASE_CT_OPEN");
		if(tamper_tmp/1024%2 == 1) tamperFlags.add("B_PHASE_CT_OPEN");
		if(tamper_tmp/2048%2 == 1) tamperFlags.add("CURRENT_UNBALANCE");
		if(tamper_tmp/4096%2 == 1) tamperFlags.add("VOLTAGE_UNBALANCE");
		if(tamper_tmp/8192%2 == 1) tamperFlags.add("R_PHASE_ND");
		if(tamper_tmp/16384%2 == 1) tamperFlags.add("Y_PHASE_ND");
		if(tamper_tmp/32768%2 == 1) tamperFlags.add("B_PHASE_ND");
		if(tamper_tmp/65536%2 == 1) tamperFlags.add("LOW_VOLTAGE_R_PHASE");
		if(tamper_tmp/131072%2 == 1) tamperFlags.add("LOW_VOLTAGE_Y_PHASE");
		if(tamper_tmp/262144%2 == 1) tamperFlags.add("LOW_VOLTAGE_B_PHASE");
		if(tamper_tmp/524288%2 == 1) tamperFlags.add("OVER_VOLTAGE_R_PHASE");
		if(tamper_tmp/1048576%2 == 1) tamperFlags.add("OVER_VOLTAGE_Y_PHASE");
		if(tamper_tmp/2097152%2 == 1) tamperFlags.add("OVER_VOLTAGE_B_PHASE");
		if(tamper_tmp/4194304%2 == 1) tamperFlags.add("OVER_CURRENT_R_PHASE");
		if(tamper_tmp/8388608%2 == 1) tamperFlags.add("OVER_CURRENT_Y_PHASE");
		if(tamper_tmp/16777216%2 == 1) tamperFlags.add("OVER_CURRENT_B_PHASE");
		if(tamper_tmp/33554432%2 == 1) tamperFlags.add("OVER_PF_R_PHASE");
		if(tamper_tmp/67108864%2 == 1) tamperFlags.add("OVER_PF_Y_PHASE");
		if(tamper_tmp/134217728%2 == 1) tamperFlags.add("OVER_PF_B_PHASE");
		
		// The narrowing cast keeps all 32 bits, so a word with bit 31 set comes out as a negative
		// int.
		tamperInteger = (int) tamper_tmp;
	}
	
	/**
	 * List.remove(Object) drops only the first equal entry; for an absent name the call does
	 * nothing.
	 */
	public final void removeTamperFlag(String flag) {
		if(tamperFlags.contains(flag)) {
			tamperFlags.remove(flag);
		}
	}

	/**
	 * Reads absolute indices 0 to 43, so it needs at least 44 bytes. Voltages, currents and
	 * neutral current divide four-byte values by 1000 (00 03 82 70 = 230000 gives 230.0).
	 * Per-phase power factors use signed getShort, so FF FF gives -0.0001, while the total power
	 * factor is assembled unsigned, so the same bytes give 6.5535. Frequency divides by 100
	 * (0x1388 = 5000 gives 50.0).
	 */
	public void parseInstantData(byte[] buffer) {
		// A wrapped ByteBuffer is big-endian by default, which makes getShort agree with the
		// manual byte shifts.
		ByteBuffer data = ByteBuffer.wrap(buffer);
		
		// 0-3 is unix timestamp
		int timestamp = (ReportUtils.unsignedByte(data.get(0)) << 24) + (ReportUtils.unsignedByte(data.get(1)) << 16) + (ReportUtils.unsignedByte(data.get(2)) << 8) + ReportUtils.unsignedByte(data.get(3));
		// The subtraction runs in int before the long multiply; e.g. timestamp 20800 gives (20800
		// - 19800) * 1000 = 1,000,000 ms. 19800 seconds is 5 h 30 min.
		calendar.setTimeInMillis((timestamp - 19800) * 1000L); // This offset is in seconds

		// 4-7 is R Phase Voltage
		rPhaseVoltage = ((ReportUtils.unsignedByte(data.get(4)) << 24) + (ReportUtils.unsignedByte(data.get(5)) << 16) + (ReportUtils.unsignedByte(data.get(6)) << 8) + ReportUtils.unsignedByte(data.get(7))) / 1000.0;
		
		// 8-11 is Y Phase Voltage
		yPhaseVoltage = ((ReportUtils.unsignedByte(data.get(8)) << 24) + (ReportUtils.unsignedByte(data.get(9)) << 16) + (ReportUtils.unsignedByte(data.get(10)) << 8) + ReportUtils.unsignedByte(data.get(11))) / 1000.0;
		
		// 12-15 is B Phase Voltage
		bPhaseVoltage = ((ReportUtils.unsignedByte(data.get(12)) << 24) + (ReportUtils.unsignedByte(data.get(13)) << 16) + (ReportUtils.unsignedByte(data.get(14)) << 8) + ReportUtils.unsignedByte(data.get(15))) / 1000.0;
		
		// 16-19 is R Phase Current
		rPhaseCurrent = ((ReportUtils.unsignedByte(data.get(16)) << 24) + (ReportUtils.unsignedByte(data.get(17)) << 16) + (ReportUtils.unsignedByte(data.get(18)) << 8) + ReportUtils.unsignedByte(data.get(19))) / 1000.0;
		
		// 20-23 is Y Phase Current
		yPhaseCurrent = ((ReportUtils.unsignedByte(data.get(20)) << 24) + (ReportUtils.unsignedByte(data.get(21)) << 16) + (ReportUtils.unsignedByte(data.get(22)) << 8) + ReportUtils.unsignedByte(data.get(23))) / 1000.0;
		
		// 24-27 is B Phase Current
		bPhaseCurrent = ((ReportUtils.unsignedByte(data.get(24)) << 24) + (ReportUtils.unsignedByte(data.get(25)) << 16) + (ReportUtils.unsignedByte(data.get(26)) << 8) + ReportUtils.unsignedByte(data.get(27))) / 1000.0;
		
		// 28-29 is R Phase Power Factor
		rPhasePowerFactor = (data.getShort(28)) / 10000.0;
		
		// 30-31 is Y Phase Power Factor
		yPhasePowerFactor = (data.getShort(30)) / 10000.0;
		
		// 32-33 is B Phase Power Factor
		bPhasePowerFactor = (data.getShort(32)) / 10000.0;
		
		// 34-35 is Total Power Factor
		totalPowerFactor = ((ReportUtils.unsignedByte(data.get(34)) << 8) + ReportUtils.unsignedByte(data.get(35))) / 10000.0;
		
		// 36-37 is Frequency
		frequency = ((ReportUtils.unsignedByte(data.get(36)) << 8) + ReportUtils.unsignedByte(data.get(37))) / 100.0;
		
		// 38-39 is Tamper
		int tamper_tmp = (ReportUtils.unsignedByte(data.get(38)) << 8) + ReportUtils.unsignedByte(data.get(39));
		System.out.println(((ReportUtils.unsignedByte(data.get(38)) << 8) + ":" + ReportUtils.unsignedByte(data.get(39)) + "tamper_tmp:" + tamper_tmp));
		
		// Only the 16 names that two tamper bytes can encode are removed, so the LOW_VOLTAGE,
		// OVER_VOLTAGE, OVER_CURRENT and OVER_PF names set by header bits 16 to 27 remain until
		// the next parseHeaderData. Removing before re-adding keeps each name at most once.
		removeTamperFlag("R_PHASE_MISSING");
		removeTamperFlag("Y_PHASE_MISSING");
		removeTamperFlag("B_PHASE_MISSING");
		removeTamperFlag("CURRENT_BYPASS");
		removeTamperFlag("R_PHASE_REVERSE_CURRENT");
		removeTamperFlag("Y_PHASE_REVERSE_CURRENT");
		removeTamperFlag("B_PHASE_REVERSE_CURRENT");
		removeTamperFlag("MAGNETIC");
		removeTamperFlag("R_PHASE_CT_OPEN");
		removeTamperFlag("Y_PHASE_CT_OPEN");
		removeTamperFlag("B_PHASE_CT_OPEN");
		removeTamperFlag("CURRENT_UNBALANCE");
		removeTamperFlag("VOLTAGE_UNBALANCE");
		removeTamperFlag("R_PHASE_ND");
		removeTamperFlag("Y_PHASE_ND");
		removeTamperFlag("B_PHASE_ND");
		for(int i = 0; i < 16; i++) {
			System.out.println("value:" + tamper_tmp/(2<<i));
		}

		// Same bit test as the header parse, applied to a value of 0 to 65535. Re-added names go
		// to the end of the list, so after an instant parse the flags may no longer be in bit
		// order.
		if(tamper_tmp/1%2 == 1) tamperFlags.add("R_PHASE_MISSING");
		if(tamper_tmp/2%2 == 1) tamperFlags.add("Y_PHASE_MISSING");
		if(tamper_tmp/4%2 == 1) tamperFlags.add("B_PHASE_MISSING");
		if(tamper_tmp/8%2 == 1) tamperFlags.add("CURRENT_BYPASS");
		if(tamper_tmp/16%2 == 1) tamperFlags.add("R_PHASE_REVERSE_CURRENT");
		if(tamper_tmp/32%2 == 1) tamperFlags.add("Y_PHASE_REVERSE_CURRENT");
		if(tamper_tmp/64%2 == 1) tamperFlags.add("B_PHASE_REVERSE_CURRENT");
		if(tamper_tmp/128%2 == 1) tamperFlags.add("MAGNETIC");
		if(tamper_tmp/256%2 == 1) tamperFlags.add("R_PHASE_CT_OPEN");
		if(tamper_tmp/512%2 == 1) tamperFlags.add("Y_PHASE_CT_OPEN");
		if(tamper_tmp/1024%2 == 1) tamperFlags.add("B_PHASE_CT_OPEN");
		if(tamper_tmp/2048%2 == 1) tamperFlags.add("CURRENT_UNBALANCE");
		if(tamper_tmp/4096%2 == 1) tamperFlags.add("VOLTAGE_UNBALANCE");
		if(tamper_tmp/8192%2 == 1) tamperFlags.add("R_PHASE_ND");
		if(tamper_tmp/16384%2 == 1) tamperFlags.add("Y_PHASE_ND");
		if(tamper_tmp/32768%2 == 1) tamperFlags.add("B_PHASE_ND");
		
		// 40-43 is Neutral Current
		neutralCurrent = ((ReportUtils.unsignedByte(data.get(40)) << 24) + (ReportUtils.unsignedByte(data.get(41)) << 16) + (ReportUtils.unsignedByte(data.get(42)) << 8) + ReportUtils.unsignedByte(data.get(43))) / 1000.0;
	}
	
	/**
	 * Reads absolute indices 0 to 43, so it needs at least 44 bytes, and it never touches the
	 * timestamp or the tamper state. Energies divide by 100 (00 01 E2 40 = 123456 gives 1234.56)
	 * and powers by 1000. Only total reactive power uses signed getInt, so FF FF FF FF gives
	 * -0.001 there.
	 */
	public void parseEnergyData(byte[] buffer) {
		ByteBuffer data = ByteBuffer.wrap(buffer);
		
		// 0-3 is Total Real Energy
		totalRealEnergy = ((ReportUtils.unsignedByte(data.get(0)) << 24) + (ReportUtils.unsignedByte(data.get(1)) << 16) + (ReportUtils.unsignedByte(data.get(2)) << 8) + ReportUtils.unsignedByte(data.get(3))) / 100.0;
		
		// 4-7 is Total Apparent Energy
		totalApparentEnergy = ((ReportUtils.unsignedByte(data.get(4)) << 24) + (ReportUtils.unsignedByte(data.get(5)) << 16) + (ReportUtils.unsignedByte(data.get(6)) << 8) + ReportUtils.unsignedByte(data.get(7))) / 100.0;
		
		// 8-11 is Total Reactive Energy
		totalReactiveEnergy = ((ReportUtils.unsignedByte(data.get(8)) << 24) + (ReportUtils.unsignedByte(data.get(9)) << 16) + (ReportUtils.unsignedByte(data.get(10)) << 8) + ReportUtils.unsignedByte(data.get(11))) / 100.0;
		
		// 12-15 is Lag Reactive Energy
		lagReactiveEnergy = ((ReportUtils.unsignedByte(data.get(12)) << 24) + (ReportUtils.unsignedByte(data.get(13)) << 16) + (ReportUtils.unsignedByte(data.get(14)) << 8) + ReportUtils.unsignedByte(data.get(15))) / 100.0;
		
		// 16-19 is Lead Reactive Energy
		leadReactiveEnergy = ((ReportUtils.unsignedByte(data.get(16)) << 24) + (ReportUtils.unsignedByte(data.get(17)) << 16) + (ReportUtils.unsignedByte(data.get(18)) << 8) + ReportUtils.unsignedByte(data.get(19))) / 100.0;
		
		// 20-23 is R Phase Reactive Power
		rPhaseReactivePower = ((ReportUtils.unsignedByte(data.get(20)) << 24) + (ReportUtils.unsignedByte(data.get(21)) << 16) + (ReportUtils.unsignedByte(data.get(22)) << 8) + ReportUtils.unsignedByte(data.get(23))) / 1000.0;
		
		// 24-27 is Y Phase Reactive Power
		yPhaseReactivePower = ((ReportUtils.unsignedByte(data.get(24)) << 24) + (ReportUtils.unsignedByte(data.get(25)) << 16) + (ReportUtils.unsignedByte(data.get(26)) << 8) + ReportUtils.unsignedByte(data.get(27))) / 1000.0;
		
		// 28-31 is B Phase Reactive Power
		bPhaseReactivePower = ((ReportUtils.unsignedByte(data.get(28)) << 24) + (ReportUtils.unsignedByte(data.get(29)) << 16) + (ReportUtils.unsignedByte(data.get(30)) << 8) + ReportUtils.unsignedByte(data.get(31))) / 1000.0;
		
		// 32-35 is Total Active Power
		totalActivePower = ((ReportUtils.unsignedByte(data.get(32)) << 24) + (ReportUtils.unsignedByte(data.get(33)) << 16) + (ReportUtils.unsignedByte(data.get(34)) << 8) + ReportUtils.unsignedByte(data.get(35))) / 1000.0;
		
		// 36-39 is Total Apparent Power
		totalApparentPower = ((ReportUtils.unsignedByte(data.get(36)) << 24) + (ReportUtils.unsignedByte(data.get(37)) << 16) + (ReportUtils.unsignedByte(data.get(38)) << 8) + ReportUtils.unsignedByte(data.get(39))) / 1000.0;
		
		// 40-43 is Total Reactive Power
		totalReactivePower = data.getInt(40) / 1000.0;
	}
	
	/**
	 * Puts each value on its own line, ending it with the platform line.separator. Doubles use
	 * Java's default text form, so an unset energy prints as 0.0.
	 */
	public String describeHeaderData() {
		StringBuilder sb = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		
		sb.append("Serial Number: " + serialNumber + newLine);
		sb.append("Protocol Version: " + protocolVersion + newLine);
		sb.append("Maxwell Software version: " + maxwellSoftwareVersion + newLine);
		sb.append("Maxwell Hardware version: " + maxwellHardwareVersion + newLine);
		sb.append("Total Real Energy High Res(kWh): " + totalRealEnergyHighRes + newLine);
		sb.append("Total Apparent Energy High Res(kVAh): " + totalApparentEnergyHighRes + newLine);
		sb.append("Total Reactive Energy High Res(kVArh): " + totalReactiveEnergyHighRes + newLine);
		sb.append("Lag Only Reactive Energy High Res(kVArh): " + lagReactiveEnergyHighRes + newLine);
		sb.append("Lead Only Reactive Energy High Res(kVArh): " + leadReactiveEnergyHighRes + newLine);
		sb.append("Status Flag: " + statusFlag + newLine);
		sb.append("Tamper Integer: " + tamperInteger + newLine);
		sb.append("Tamer Flags: [");
		// Every flag is followed by a space, so two flags render as [A B ] and an empty list as
		// [].
		for(String flag : tamperFlags) {
			sb.append(flag + " ");
		}
		sb.append("]" + newLine);
		
		return sb.toString();
	}
	
	/**
	 * Dates are rendered through ReportUtils.formatDateTimeDash in the calendar's GMT+5:30 zone.
	 * The flag list printed here can include names that only parseHeaderData sets.
	 */
	public String describeInstantData() {
		StringBuilder sb = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		
		sb.append("Date Time: " + ReportUtils.formatDateTimeDash(calendar) + newLine);
		sb.append("R Phase Voltage(V): " + rPhaseVoltage + newLine);
		sb.append("Y Phase Voltage(V): " + yPhaseVoltage + newLine);
		sb.append("B Phase Voltage(V): " + bPhaseVoltage + newLine);
		sb.append("R Phase Current(A): " + rPhaseCurrent + newLine);
		sb.append("Y Phase Current(A): " + yPhaseCurrent + newLine);
		sb.append("B Phase Current(A): " + bPhaseCurrent + newLine);
		sb.append("Neutral Current(A): " + neutralCurrent + newLine);
		sb.append("R Phase PF: " + rPhasePowerFactor + newLine);
		sb.append("Y Phase PF: " + yPhasePowerFactor + newLine);
		sb.append("B Phase PF: " + bPhasePowerFactor + newLine);
		sb.append("Total PF: " + totalPowerFactor + newLine);
		sb.append("Frequency(Hz): " + frequency + newLine);
		sb.append("Tamer Info: [");
		for(String flag : tamperFlags) {
			sb.append(flag + " ");
		}
		sb.append("]" + newLine);
		
		return sb.toString();
	}
	
	/**
	 * Joins the lines with string concatenation, in the same order that parseEnergyData decodes
	 * the fields; unlike the other two describe methods, it shows no tamper list.
	 */
	public String describeEnergyData() {
		String str = "";
		String newLine = System.getProperty("line.separator");
		String stringToReturn = "";
		
		str = "Total Real Energy(kWh): " + totalRealEnergy + newLine;
		stringToReturn += str;
		
		str = "Total Apparent Energy(kVAh): " + totalApparentEnergy + newLine;
		stringToReturn += str;
		
		str = "Total Reactive Energy(kVArh): " + totalReactiveEnergy + newLine;
		stringToReturn += str;
		
		str = "Lag Only Reactive Energy(kVArh): " + lagReactiveEnergy + newLine;
		stringToReturn += str;
		
		str = "Lead Only Reactive Energy(kVArh): " + leadReactiveEnergy + newLine;
		stringToReturn += str;
		
		str = "R Phase Reactive Power(VAR): " + rPhaseReactivePower + newLine;
		stringToReturn += str;
		
		str = "Y Phase Reactive Power(VAR): " + yPhaseReactivePower + newLine;
		stringToReturn += str;
		
		str = "B Phase Reactive Power(VAR): " + bPhaseReactivePower + newLine;
		stringToReturn += str;
		
		str = "Total Active Power(W): " + totalActivePower + newLine;
		stringToReturn += str;
		
		str = "Total Apparent Power(VA): " + totalApparentPower + newLine;
		stringToReturn += str;
		
		str = "Total Reactive Power(VAR): " + totalReactivePower + newLine;
		stringToReturn += str;
		
		return stringToReturn;
	}
	
	/**
	 * Returns one fixed line plus the separator, whatever the field values are.
	 */
	public String describeNotImplemented() {
		String str = "";
		String newLine = System.getProperty("line.separator");
		String stringToReturn = "";
		
		str = "Not Implemented Yet" + newLine;
		stringToReturn += str;
		
		return stringToReturn;
	}
}
