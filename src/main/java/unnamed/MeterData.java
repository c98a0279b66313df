/*
 * Holds one meter reading decoded from a fixed binary record, with calendar fields in the GMT+5:30
 * zone and scaled numeric readings. Call parse on a filled buffer before reading the getters or
 * toString; until then, values are zero and times are the creation time.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class MeterData {

	public int index;
	public Calendar startTime;
	public Calendar endTime;
	public double voltage;
	public double current;
	public double maximumDemand;
	public double powerFactor;
	public double frequency;
	public double kwhConsumed;
	public double kvahConsumed;
	public double cumulativeCount;
	public double interval;
	public byte status;
	
	public MeterData(int index) {
		this.startTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		this.endTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		this.voltage = 0.0;
		this.current = 0.0;
		this.maximumDemand = 0.0;
		this.powerFactor = 0.0;
		this.frequency = 0.0;
		this.kwhConsumed = 0.0;
		this.kvahConsumed = 0.0;
		this.cumulativeCount = 0.0;
		this.interval = 0.0;
		this.status = 0;
		this.index = index;
	}

	/**
	 * Reads big-endian fields at fixed absolute offsets; byte 0 is not read, and the buffer must
	 * hold at least 32 bytes or the reads throw IndexOutOfBoundsException.
	 */
	public void parse(byte[] readBuffer) {
		ByteBuffer buffer = ByteBuffer.wrap(readBuffer);

		// Timestamps are seconds; subtracting 19800 seconds (5 h 30 min) before converting to
		// milliseconds shifts them by the same amount as the calendars' zone.
		startTime.setTimeInMillis((buffer.getInt(1) - 19800) * 1000L);
		endTime.setTimeInMillis((buffer.getInt(5) - 19800) * 1000L);
		// Raw shorts are scaled, e.g. voltage 2305 becomes 230.5, power factor 95 becomes 0.95,
		// and kWh 12 becomes 120.0.
		voltage = buffer.getShort(9) / 10.0;
		current = buffer.getShort(11) / 10.0;
		maximumDemand = buffer.getShort(13) * 10.0;
		powerFactor = buffer.getShort(15) / 100.0;
		frequency = buffer.getShort(17) / 10.0;
		kwhConsumed = buffer.getShort(19) * 10.0;
		kvahConsumed = buffer.getShort(21) * 10.0;
		cumulativeCount = buffer.getInt(23);

		// Turns the raw value into 3.6e6 divided by it, e.g. 15 gives 240000.0; a zero value
		// yields 0 instead of dividing by zero.
		int intervalMinutes = buffer.getInt(27);
		if (0 != intervalMinutes) {
			interval = 3.6e6 / intervalMinutes;
		} else {
			interval = 0;
		}

		status = buffer.get(31);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		String newline = System.getProperty("line.separator");

		// Energy and demand are divided by 1000 here, so parsed 120.0 prints as 0.12.
		builder
			.append("Start Time: " + ReportUtils.formatDateTimeColon(startTime) + newline)
			.append("End Time: " + ReportUtils.formatDateTimeColon(endTime) + newline)
			.append("MD (kW): " + (maximumDemand/1000.0) + newline)
			.append("kWh consumed: " + (kwhConsumed/1000.0) + newline)
			.append("kVAh consumed: " + (kvahConsumed/1000.0) + newline);

		// checking status bytes
		byte status = this.status;
		if(status >= 128) {
			status -= 128;
		}
		if(status >= 64) {
			status -= 64;
		}
		if(status >= 32) {
			status -= 32;
		}
		if(status >= 16) {
			status -= 16;
		}
		if(status >= 8) {
			status -= 8;
		}
		if(status >= 4) {
			status -= 4;
		}
		if(status >= 2) {
			status -= 2;
		}
		if(status >= 1) {
			status -= 1;
		}

		return builder.toString();
	}

	public double getKwhConsumed() {
		return kwhConsumed;
	}

	public double getMaximumDemand() {
		return maximumDemand;
	}

	public double getKvahConsumed() {
		return kvahConsumed;
	}

	public double getCumulativeCount() {
		return cumulativeCount;
	}

	public double getCurrent() {
		return current;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public double getFrequency() {
		return frequency;
	}

	public double getPowerFactor() {
		return powerFactor;
	}

	public double getInterval() {
		return interval;
	}

	public byte getStatus() {
		return status;
	}

	public double getVoltage() {
		return voltage;
	}
	
}
