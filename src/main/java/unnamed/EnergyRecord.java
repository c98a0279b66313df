/*
 * Decodes a fixed-layout little-endian byte record into a timestamp and four daily energy totals,
 * and formats them as labelled text lines. Call parse before toString, since the constructor
 * leaves every total at zero.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class EnergyRecord {
	public Calendar calendar;
	public double dailyRealEnergyImp;
	public double dailyApparentEnergyImp;
	public double dailyActiveEnergyExp;
	public double dailyApparentEnergyExp;

	public EnergyRecord() {
		// The calendar is pinned to GMT+5:30, so toString shows times in that zone.
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		dailyRealEnergyImp=0.0;
		dailyApparentEnergyImp=0.0;
		dailyActiveEnergyExp=0.0;
		dailyApparentEnergyExp=0.0;
	}
	
	/**
	 * Needs at least 20 bytes: absolute ByteBuffer.get(int) reads offsets 0 to 19 and throws
	 * IndexOutOfBoundsException on a shorter array.
	 */
	public void parse(byte [] data){
		ByteBuffer b = ByteBuffer.wrap(data);
		
		// little-endian seconds value
		int secs		=	(ReportUtils.unsignedByte(b.get(3))<<24)
				+ 			(ReportUtils.unsignedByte(b.get(2))<<16)
				+ 			(ReportUtils.unsignedByte(b.get(1))<<8)
				+ 			(ReportUtils.unsignedByte(b.get(0)));
		
		System.out.println("secs:"+secs);
		
		// shift by the GMT+5:30 offset
		if (secs < 0) {
			// 5.5*3600 is 19800 seconds; for negative input the shifted value is negated before
			// use, so the calendar gets its absolute value.
			secs=secs-(int)(5.5*3600);
			calendar.setTimeInMillis(-secs * 1000l);
		} else {
			secs=secs-(int)(5.5*3600);
			// Example: secs 19800 becomes 0, so the calendar is set to the epoch.
			calendar.setTimeInMillis(secs * 1000l);
		}
		
		// Each total is a little-endian 32-bit int in hundredths; bytes 10 27 00 00 give 10000,
		// stored as 100.0.
		dailyRealEnergyImp=((ReportUtils.unsignedByte(b.get(7))<<24)
				+ 			(ReportUtils.unsignedByte(b.get(6))<<16)
				+ 			(ReportUtils.unsignedByte(b.get(5))<<8)
				+ 			(ReportUtils.unsignedByte(b.get(4))))/100.0;

		dailyApparentEnergyImp=((ReportUtils.unsignedByte(b.get(11))<<24)
				+ 			(ReportUtils.unsignedByte(b.get(10))<<16)
				+ 			(ReportUtils.unsignedByte(b.get(9))<<8)
				+ 			(ReportUtils.unsignedByte(b.get(8))))/100.0;

		dailyActiveEnergyExp=((ReportUtils.unsignedByte(b.get(15))<<24)
				+ 			(ReportUtils.unsignedByte(b.get(14))<<16)
				+ 			(ReportUtils.unsignedByte(b.get(13))<<8)
				+ 			(ReportUtils.unsignedByte(b.get(12))))/100.0;
		
		dailyApparentEnergyExp=((ReportUtils.unsignedByte(b.get(19))<<24)
				+ 			(ReportUtils.unsignedByte(b.get(18))<<16)
				+ 			(ReportUtils.unsignedByte(b.get(17))<<8)
				+ 			(ReportUtils.unsignedByte(b.get(16))))/100.0;
	}
	
	@Override
	public String toString(){
		// Uses the platform line separator, so the output differs between systems.
		String newline = System.getProperty("line.separator");
		String dateTime="Date Time: "+ReportUtils.formatDateTimeDash(calendar)+newline;
		String dailyRealEnergyImpStr="Daily Real Energy Imp(kWh): "+dailyRealEnergyImp+newline;
		String dailyApparentEnergyImpStr="Daily Apparent Energy Imp(kVAh): "+dailyApparentEnergyImp+newline;
		String dailyActiveEnergyExpStr="Daily Active Energy Exp(kWh): "+dailyActiveEnergyExp+newline;
		String dailyApparentEnergyExpStr="Daily Apparent Energy Exp(kVAh): "+dailyApparentEnergyExp+newline;
		return dateTime+dailyRealEnergyImpStr+dailyApparentEnergyImpStr+
				dailyActiveEnergyExpStr+dailyApparentEnergyExpStr;
	}
	
}
