/*
 * Decodes one little-endian binary event record into public fields and renders them as text. The
 * constructor fills a code-to-name table and zeroes every reading. `parse` reads a 16-bit event
 * code from bytes 0–1 and a 32-bit timestamp from bytes 2–5. Only when the code falls in the
 * occurrence ranges does it also read twelve 32-bit readings from bytes 6–53. `toString` prints
 * the name and date, and prints the readings only under the same flag. When the flag is 0,
 * readings from an earlier `parse` stay in the fields but are not printed.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class EventRecordIsm {

	/**
	 * Maps event codes to names. Key 0x200 doubles as the fallback name for any code not in the
	 * table.
	 */
	public Map<Integer, String> eventNames;

	/**
	 * Set by `parse`: 1 when the code lies in 1..0x45 or 201..0xD8, else 0. It decides both
	 * whether readings are decoded and whether `toString` prints them.
	 */
	public int occurrenceFlag;
	/**
	 * Fixed to the GMT+5:30 zone. `parse` sets its instant from the record timestamp.
	 */
	public Calendar calendar;
	public String eventName;
	public double currentR;
	public double currentY;
	public double currentB;
	public double voltageR;
	public double voltageY;
	public double voltageB;
	public double powerFactorR;
	public double powerFactorY;
	public double powerFactorB;
	public double energyImport;
	public double energyExport;
	/**
	 * Read as a raw count with no divisor, unlike the other readings.
	 */
	public double tamperCount;

	public EventRecordIsm() {
		occurrenceFlag = 0;
		eventNames = new HashMap<Integer, String>();
		eventNames.put(0x00, "EVT_NONE");
		eventNames.put(0x45, "EVT_EARTH_LOADING_OCCURRENCE");
		eventNames.put(0x46, "EVT_EARTH_LOADING_RESTORATION");
		eventNames.put(0x43, "EVT_OVER_CURRENT_OCCURRENCE");
		eventNames.put(0x44, "EVT_OVER_CURRENT_RESTORATION");
		eventNames.put(0x33, "EVT_REVERSE_OCCURRENCE");
		eventNames.put(0x34, "EVT_REVERSE_RESTORATION");
		eventNames.put(0x07, "EVT_OVER_VOLTAGE_OCCURRENCE");
		eventNames.put(0x08, "EVT_OVER_VOLTAGE_RESTORATION");
		eventNames.put(0x09, "EVT_LOW_VOLTAGE_OCCURRENCE");
		eventNames.put(0x0A, "EVT_LOW_VOLTAGE_RESTORATION");
		eventNames.put(0x65, "EVT_POWER_FAILURE_OCCURENCE");
		eventNames.put(0x66, "EVT_POWER_FAILURE_RESTORATION");
		eventNames.put(0x97, "EVT_RTC_DATETIME_SET");
		eventNames.put(0x98, "EVT_DEMAND_PERIOD_SET");
		eventNames.put(0x99, "EVT_PROFILE_PERIOD_SET");
		eventNames.put(0x9A, "EVT_BILLING_SCHEDULE_TEST");
		eventNames.put(0x9B, "EVT_ACTIVITY_CALANDER_SET");
		eventNames.put(0x9D, "EVT_FIRMWARE_UPGRADE_OCCURRENCE");
		eventNames.put(0x9E, "EVT_LOAD_LIMIT_SET");
		eventNames.put(0x9F, "EVT_LOAD_LIMIT_ENABLE");
		eventNames.put(0xA0, "EVT_LOAD_LIMIT_DISABLE");
		eventNames.put(0xA6, "EVT_MD_RESET_OCCURRENCE");
		eventNames.put(0xC9, "EVT_MAGNETIC_TAMPER_OCCURRENCE");
		eventNames.put(0xCA, "EVT_MAGNETIC_TAMPER_RESTORATION");
		eventNames.put(0xCB, "EVT_ND_TAMPER_OCCURRENCE");
		eventNames.put(0xCC, "EVT_ND_TAMPER_RESTORATION");
		eventNames.put(0xCF, "EVT_NM_TAMPER_OCCURRENCE");
		eventNames.put(0xD0, "EVT_NM_TAMPER_RESTORATION");
		eventNames.put(0xD5, "EVT_CHANGE_TO_FORWARD_MODE");
		eventNames.put(0xD6, "EVT_CHANGE_TO_IMP_EXP_MODE");
		eventNames.put(0xD7, "EVT_OVERLOAD_OCCURRENCE");
		eventNames.put(0xD8, "EVT_OVERLOAD_RESTORATION");
		eventNames.put(0xFB, "EVT_COVER_OPEN_OCCURRENCE");
		eventNames.put(0x12D, "EVT_LOAD_SWITCH_DISCONNECTED");
		eventNames.put(0x12E, "EVT_LOAD_SWITCH_CONNECTED");

		eventNames.put(0x2718, "EVT_OVER_POWER_OCCURRENCE");
		eventNames.put(0x2719, "EVT_OVER_POWER_RESTORATION");

		eventNames.put(0x3E9, "ID_RF_DISCONNECTED");
		eventNames.put(0x3EA, "ID_RF_CONNECTED");
		eventNames.put(0x3EB, "ID_RF_GATEWAY");
		eventNames.put(0x3EC, "ID_RF_CONFIG");

		eventNames.put(0x200, "EVT_INVALID");
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		// Name shown if `toString` runs before any `parse`.
		eventName = "EVT_INVALID";
		currentR = 0.0;
		currentY = 0.0;
		currentB = 0.0;
		voltageR = 0.0;
		voltageY = 0.0;
		voltageB = 0.0;
		powerFactorR = 0.0;
		powerFactorY = 0.0;
		powerFactorB = 0.0;
		energyImport = 0.0;
		energyExport = 0.0;
		tamperCount = 0.0;
	}

	public void parse(byte[] data) {

		// Only absolute `get(index)` calls follow, so the buffer position never matters. An index
		// past the array end throws `IndexOutOfBoundsException`.
		ByteBuffer buffer = ByteBuffer.wrap(data);

		// The low byte comes first. The `0xFF` masks stop sign extension. Example: bytes 0x2D,
		// 0x01 give 0x012D = 301, which is `EVT_LOAD_SWITCH_DISCONNECTED`.
		int eventCode = ((buffer.get(1) & 0xFF) << 8) + (buffer.get(0) & 0xFF);

		// The first bound mixes hex and decimal: codes 1–69 and 201–216 count. Examples: 0x43
		// gives flag 1; 0x65 (101) gives 0; 0xD8 (216) gives 1; 0xD9 gives 0.
		if ((eventCode > 0 && eventCode < 0x46)
				|| (eventCode > 200 && eventCode < 0xD9)) {
			this.occurrenceFlag = 1;
		} else {
			this.occurrenceFlag = 0;
		}

		if (eventNames.containsKey(eventCode)) {
			eventName = eventNames.get(eventCode);
		} else {
			// Unknown codes take the name stored under 0x200.
			eventName = eventNames.get(0x200);
		}

		// With base 1, the timestamp occupies bytes 2..5, and byte 5 is the most significant.
		int dateoffset = 1; // Event size = 2 bytes

		// Builds the 32-bit value low byte first, with each byte passed through
		// `ReportUtils.unsignedByte`. A top byte of 0x80 or more overflows the int into a negative
		// value.
		int dateTime = ((ReportUtils.unsignedByte(buffer
				.get(dateoffset + 4)) << 24)
				+ (ReportUtils.unsignedByte(buffer
						.get(dateoffset + 3)) << 16)
				+ (ReportUtils.unsignedByte(buffer
						.get(dateoffset + 2)) << 8) + (ReportUtils
				.unsignedByte(buffer.get(dateoffset + 1))));

		// 19800 s is 5 h 30 min, so this shifts the raw seconds back by that offset before
		// converting to milliseconds. Example: raw 19800 gives 0 ms. A negative raw value has the
		// difference negated: raw −100 gives −1 × (−19900) × 1000 = 19,900,000 ms.
		if (dateTime < 0) {
			calendar.setTimeInMillis(-1 * (dateTime - 19800) * 1000L);
		} else {
			calendar.setTimeInMillis((dateTime - 19800) * 1000L);
		}

		// Read the data if any only if event has occurred
		if (occurrenceFlag > 0) {

			// Base 5 puts the first reading at bytes 6..9. Each reading takes 4 bytes, low byte
			// first: voltages R/Y/B, then currents, then power factors, each divided by 1000; then
			// import and export energy divided by 100; then the tamper count unscaled. Such
			// records need at least 54 bytes. Example: bytes 0x10, 0x27, 0, 0 give 10000, so
			// `voltageR` = 10.0.
			int dataoffset = 5; // Header Size = 6 bytes

			// R Voltage
			voltageR = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 4)) << 24)
					+ (ReportUtils.unsignedByte(buffer
							.get(dataoffset + 3)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 2)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 1)))) / 1000.0;

			// Y Voltage
			voltageY = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 8)) << 24)
					+ (ReportUtils.unsignedByte(buffer
							.get(dataoffset + 7)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 6)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 5)))) / 1000.0;

			// B Voltage
			voltageB = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 12)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 11)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 10)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 9)))) / 1000.0;

			// R Current
			currentR = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 16)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 15)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 14)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 13)))) / 1000.0;

			// Y Current
			currentY = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 20)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 19)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 18)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 17)))) / 1000.0;

			// B Current
			currentB = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 24)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 23)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 22)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 21)))) / 1000.0;

			// R Power Factor
			powerFactorR = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 28)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 27)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 26)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 25)))) / 1000.0;

			// Y Power Factor
			powerFactorY = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 32)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 31)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 30)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 29)))) / 1000.0;

			// B Power Factor
			powerFactorB = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 36)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 35)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 34)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 33)))) / 1000.0;

			// Energy Import
			energyImport = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 40)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 39)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 38)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 37)))) / 100.0;

			// Energy Export
			energyExport = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 44)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 43)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 42)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 41)))) / 100.0;

			// Tamper Count
			tamperCount = ((ReportUtils
					.unsignedByte(buffer.get(dataoffset + 48)) << 24)
					+ (ReportUtils.unsignedByte(buffer.get(dataoffset + 47)) << 16)
					+ (ReportUtils
							.unsignedByte(buffer.get(dataoffset + 46)) << 8) + (ReportUtils
					.unsignedByte(buffer.get(dataoffset + 45))));
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Uses the platform line separator, so output line endings differ between systems.
		String crlf = System.getProperty("line.separator");

		sb.append("Event Code: " + eventName + crlf);
		sb.append("Date Time: " + ReportUtils.formatDateTimeDash(calendar) + crlf);
		// Prints currents before voltages, the reverse of the decode order.
		if (occurrenceFlag > 0) {
			sb.append("R Current (A): " + currentR + crlf);
			sb.append("Y Current (A): " + currentY + crlf);
			sb.append("B Current (A): " + currentB + crlf);

			sb.append("R Voltage (V): " + voltageR + crlf);
			sb.append("Y Voltage (V): " + voltageY + crlf);
			sb.append("B Voltage (V): " + voltageB + crlf);

			sb.append("R Power Factor: " + powerFactorR + crlf);
			sb.append("Y Power Factor: " + powerFactorY + crlf);
			sb.append("B Power Factor: " + powerFactorB + crlf);

			sb.append("Active Energy Import (kWh): " + energyImport + crlf);
			sb.append("Active Energy Export (kWh): " + energyExport + crlf);

			sb.append("Tamper Count: " + tamperCount + crlf);
		}
		return sb.toString();
	}
}
