package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds the fields decoded from two fixed-layout meter blocks. All multi-byte fields are
 * big-endian. Fields keep their defaults (0, "" or the time of construction) until a parse method
 * sets them.
 */
public class MeterRecord {
	/**
	 * All timestamps use a fixed +5:30 zone, which matches the 19800-second offset removed from
	 * every raw timestamp below.
	 */
	public Calendar currentDateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar resetDateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar billingDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar activeMdTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public Calendar apparentMdTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
	public int powerOffDuration = 0;
	public int powerOnDuration = 0;
	public double overPowerLimit = 0;
	public String relayControlMode = "";
	public int serialNumber = 0;
	public String relayStatus = "";
	public int liveVersion = 0;
	public int relayCount = 0;
	public int pOccurrenceTime = 0;
	public int pRestorationTime = 0;
	public int surveyInterval = 0;
	public int demandInterval = 0;
	public int noOfLoadSurveys = 0;
	public int noOfDailyProfiles = 0;
	public int noOfBillingHistory = 0;
	public int noOfBillingLogs = 0;
	public int voltageRelatedEvents = 0;
	public int currentRelatedEvents = 0;
	public int powerRelatedEvents = 0;
	public int transactionRelatedEvents = 0;
	public int nonRolloverRelatedEvents = 0;
	public int controlRelatedEvents = 0;
	public int otherRelatedEvents = 0;
	public int totalNoOfEvents = 0;
	public int tamperCount = 0;
	public int billingCount = 0;
	public int programmingCount = 0;
	public int powerFailureCount = 0;
	public double activeMd = 0;
	public double apparentMd = 0;
	
	public MeterRecord() {
		
	}
	
	/**
	 * Needs at least 40 bytes, or an absolute get throws IndexOutOfBoundsException. Absolute gets
	 * never move the buffer position, so the offsets are fixed and do not depend on read order. A
	 * four-byte field whose first byte is 0x80 or more comes out negative, because the sum is a
	 * signed int.
	 */
	public void parseBlock1(byte[] bytes) {
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		//first four bytes are for serial number
		serialNumber = (ReportUtils.unsignedByte(bb.get(0))<<24) + (ReportUtils.unsignedByte(bb.get(1))<<16) +
			(ReportUtils.unsignedByte(bb.get(2))<<8) + (ReportUtils.unsignedByte(bb.get(3)));
		
		//next two bytes are for live version
		liveVersion = (ReportUtils.unsignedByte(bb.get(4))<<8)+ReportUtils.unsignedByte(bb.get(5));
		
		//next four bytes are for current date and time
		int ts = (ReportUtils.unsignedByte(bb.get(6))<<24) + (ReportUtils.unsignedByte(bb.get(7))<<16) + 
			(ReportUtils.unsignedByte(bb.get(8))<<8) + ReportUtils.unsignedByte(bb.get(9));
		// The raw value counts seconds offset by 19800 (5 h 30 min). For example, ts = 19800 gives
		// millisecond 0. The 1000L makes the multiplication long, so it does not overflow int.
		currentDateTime.setTimeInMillis((ts-19800)*1000L);

		//next four bytes are for reset date and time
		ts = (ReportUtils.unsignedByte(bb.get(10))<<24) + (ReportUtils.unsignedByte(bb.get(11))<<16) + 
			(ReportUtils.unsignedByte(bb.get(12))<<8) + ReportUtils.unsignedByte(bb.get(13));
		resetDateTime.setTimeInMillis((ts-19800)*1000L);
	
		//next four bytes are to calculate total power off duration
		powerOffDuration = (ReportUtils.unsignedByte(bb.get(14))<<24) + (ReportUtils.unsignedByte(bb.get(15))<<16) + 
		(ReportUtils.unsignedByte(bb.get(16))<<8) + ReportUtils.unsignedByte(bb.get(17));
	
		//next four bytes are to calculate total power on duration
		powerOnDuration = (ReportUtils.unsignedByte(bb.get(18))<<24) + (ReportUtils.unsignedByte(bb.get(19))<<16) + 
			(ReportUtils.unsignedByte(bb.get(20))<<8) + ReportUtils.unsignedByte(bb.get(21));
	
		//next four bytes for over power limit
		overPowerLimit = ((ReportUtils.unsignedByte(bb.get(22))<<24) + (ReportUtils.unsignedByte(bb.get(23))<<16) + 
			(ReportUtils.unsignedByte(bb.get(24))<<8) + ReportUtils.unsignedByte(bb.get(25)))/1000.0;
	
		//next one byte for relay control mode
		if(ReportUtils.unsignedByte(bb.get(26))==0) {
			relayControlMode = "Relay in Auto Control Mode";
		} else {
			relayControlMode = "Relay in Manual Control Mode";
		}
		
		//next one byte for relay status
		if(ReportUtils.unsignedByte(bb.get(27))==0) {
			relayStatus = "Relay is OFF";
		} else {
			relayStatus = "Relay is ON";
		}
		
		relayCount = (ReportUtils.unsignedByte(bb.get(28))<<24) + (ReportUtils.unsignedByte(bb.get(29))<<16) + 
			(ReportUtils.unsignedByte(bb.get(30))<<8) + ReportUtils.unsignedByte(bb.get(31));
		
		//next four bytes are to calculate occurrence time
		pOccurrenceTime = ((ReportUtils.unsignedByte(bb.get(32))<<24) + (ReportUtils.unsignedByte(bb.get(33))<<16) + 
			(ReportUtils.unsignedByte(bb.get(34))<<8) + ReportUtils.unsignedByte(bb.get(35)))*3;
		
		//next four bytes are for restoration time
		pRestorationTime =  ((ReportUtils.unsignedByte(bb.get(36))<<24) + (ReportUtils.unsignedByte(bb.get(37))<<16) + 
			(ReportUtils.unsignedByte(bb.get(38))<<8) + ReportUtils.unsignedByte(bb.get(39)))*3;
	
	}
	
	
	/**
	 * Needs at least 58 bytes for the absolute reads below. Two-byte fields range from 0 to 65535.
	 */
	public void parseBlock2(byte[] bytes) {
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		
		//two bytes for survey interval
		surveyInterval = ((ReportUtils.unsignedByte(bb.get(0))<<8) + ReportUtils.unsignedByte(bb.get(1)));
		
		//two byte for no of load surveys
		noOfLoadSurveys = ((ReportUtils.unsignedByte(bb.get(2))<<8) + ReportUtils.unsignedByte(bb.get(3)));
		
		//two byte for no of daily profiles
		noOfDailyProfiles = ((ReportUtils.unsignedByte(bb.get(4))<<8) + ReportUtils.unsignedByte(bb.get(5)));
		
		//two bytes for demand interval
		demandInterval = ((ReportUtils.unsignedByte(bb.get(6))<<8) + ReportUtils.unsignedByte(bb.get(7)));
		
		//two bytes for no of billing logs
		noOfBillingLogs = ((ReportUtils.unsignedByte(bb.get(8))<<8) + ReportUtils.unsignedByte(bb.get(9)));
		
		//two bytes for no of billing history
		noOfBillingHistory = ((ReportUtils.unsignedByte(bb.get(10))<<8) + ReportUtils.unsignedByte(bb.get(11)));
		
		//four bytes for programming count
		programmingCount = ((ReportUtils.unsignedByte(bb.get(12))<<24) + (ReportUtils.unsignedByte(bb.get(13))<<16) + 
			(ReportUtils.unsignedByte(bb.get(14))<<8) + ReportUtils.unsignedByte(bb.get(15)));
		
		//four byte for billing count
		billingCount = ((ReportUtils.unsignedByte(bb.get(16))<<24) + (ReportUtils.unsignedByte(bb.get(17))<<16) + 
			(ReportUtils.unsignedByte(bb.get(18))<<8) + ReportUtils.unsignedByte(bb.get(19)));
			
		//next four bytes are for billing date
		int ts = (ReportUtils.unsignedByte(bb.get(20))<<24) + (ReportUtils.unsignedByte(bb.get(21))<<16) + 
		(ReportUtils.unsignedByte(bb.get(22))<<8) + ReportUtils.unsignedByte(bb.get(23));
		billingDate.setTimeInMillis((ts-19800)*1000L);
		
		//next two bytes for active md
		activeMd = ((ReportUtils.unsignedByte(bb.get(24))<<8) + ReportUtils.unsignedByte(bb.get(25)));
		
		//next four bytes for active MD timestamp
		ts = (ReportUtils.unsignedByte(bb.get(26))<<24) + (ReportUtils.unsignedByte(bb.get(27))<<16) + 
		(ReportUtils.unsignedByte(bb.get(28))<<8) + ReportUtils.unsignedByte(bb.get(29));
		activeMdTimeStamp.setTimeInMillis((ts-19800)*1000L);
		
		//next two bytes for apparent MD
		apparentMd = ((ReportUtils.unsignedByte(bb.get(30))<<8) + ReportUtils.unsignedByte(bb.get(31)));
		
		//next four bytes for apparent MD timestamp
		ts = (ReportUtils.unsignedByte(bb.get(32))<<24) + (ReportUtils.unsignedByte(bb.get(33))<<16) + 
		(ReportUtils.unsignedByte(bb.get(34))<<8) + ReportUtils.unsignedByte(bb.get(35));
		apparentMdTimeStamp.setTimeInMillis((ts-19800)*1000L);
		
		
		//next two bytes for no of voltage related events
		voltageRelatedEvents = ((ReportUtils.unsignedByte(bb.get(36))<<8) + ReportUtils.unsignedByte(bb.get(37)));

		//next two bytes for no of current related events
		currentRelatedEvents = ((ReportUtils.unsignedByte(bb.get(38))<<8) + ReportUtils.unsignedByte(bb.get(39)));

		//next two bytes for no of power related events
		powerRelatedEvents = ((ReportUtils.unsignedByte(bb.get(40))<<8) + ReportUtils.unsignedByte(bb.get(41)));

		//next two bytes for no of transaction related events
		transactionRelatedEvents = ((ReportUtils.unsignedByte(bb.get(42))<<8) + ReportUtils.unsignedByte(bb.get(43)));

		//next two bytes for no of non-rollover related events
		nonRolloverRelatedEvents = ((ReportUtils.unsignedByte(bb.get(44))<<8) + ReportUtils.unsignedByte(bb.get(45)));

		//next two bytes for no of control related events
		controlRelatedEvents = ((ReportUtils.unsignedByte(bb.get(46))<<8) + ReportUtils.unsignedByte(bb.get(47)));

		//next two bytes for other related events
		otherRelatedEvents = ((ReportUtils.unsignedByte(bb.get(48))<<8) + ReportUtils.unsignedByte(bb.get(49)));

		//calculate total no of events
		totalNoOfEvents = voltageRelatedEvents + currentRelatedEvents + powerRelatedEvents + transactionRelatedEvents 
			+ nonRolloverRelatedEvents + controlRelatedEvents + otherRelatedEvents;

		//next four bytes for tamper count
		tamperCount = ((ReportUtils.unsignedByte(bb.get(50))<<24) + (ReportUtils.unsignedByte(bb.get(51))<<16) + 
			(ReportUtils.unsignedByte(bb.get(52))<<8) + ReportUtils.unsignedByte(bb.get(53)));
			
		//next four bytes for power failure count
		powerFailureCount = ((ReportUtils.unsignedByte(bb.get(54))<<24) + (ReportUtils.unsignedByte(bb.get(55))<<16) + 
			(ReportUtils.unsignedByte(bb.get(56))<<8) + ReportUtils.unsignedByte(bb.get(57)));
			
	}
	
	/**
	 * Reads only fields set by parseBlock1. Lines end with the platform separator.
	 */
	public String buildSummary() {
		String newLine = System.getProperty("line.separator");
		
		String str1 = "Serial Number: " +  serialNumber + newLine;
		String str2 = "Live Version: " + liveVersion + newLine;
		String str3 = "Current Date & Time: " + ReportUtils.formatDateTimeDash(currentDateTime) + newLine;
		String str4 = "Reset Date & Time: " + ReportUtils.formatDateTimeDash(resetDateTime) + newLine;
		String str5 = "Total Power Off Duration(secs): " + powerOffDuration + newLine;
		String str6 = "Total Power On Duration(secs): " + powerOnDuration + newLine;
		String str7 = "Over Power Limit: " + overPowerLimit + newLine;
		String str8 = "Relay Control Mode: " + relayControlMode + newLine;
		String str9 = "Relay Status: " + relayStatus + newLine;
		String str10 = "Relay Count: " + relayCount + newLine;
		String str11 = "P Occurence Time: " + pOccurrenceTime + newLine;
		String str12 = "P Restoration Time: " + pRestorationTime + newLine;
		
		return str1 + str2 + str3 + str4 + str5 + str6 + str7 + str8 + str9 + str10 + str11 + str12;
	}
	
	/**
	 * Reads only fields set by parseBlock2.
	 */
	public String buildEventSummary() {
		String newLine = System.getProperty("line.separator");
		
		String str1 = "Survey Interval: " +  surveyInterval + newLine;
		String str2 = "No Of Load Surveys: " + noOfLoadSurveys + newLine;
		String str3 = "No Of Daily profiles: " + noOfDailyProfiles + newLine;
		String str4 = "Demand Interval: " + demandInterval + newLine;
		String str5 = "No Of Billing Logs: " + noOfBillingLogs + newLine;
		String str6 = "No Of Billing History: " + noOfBillingHistory + newLine;
		String str7 = "Programming Count: " + programmingCount + newLine;
		String str8 = "Billing Count: " + billingCount + newLine;
		String str9 = "Billing Date: " + ReportUtils.formatDateTimeDash(billingDate) + newLine;
		String str10 = "Active MD: " + activeMd + newLine;
		String str11 = "Active MD Time Stamp: " + ReportUtils.formatDateTimeDash(activeMdTimeStamp) + newLine;
		String str12 = "Apparent MD: " + apparentMd + newLine;
		String str13 = "Apparent MD Time Stamp: " + ReportUtils.formatDateTimeDash(apparentMdTimeStamp) + newLine;
		String str14 = "Voltage Related Events: " + voltageRelatedEvents + newLine;
		String str15 = "Current Related Events: " + currentRelatedEvents + newLine;
		String str16 = "Power Related Events: " + powerRelatedEvents + newLine;
		String str17 = "Transaction Related Events: " + transactionRelatedEvents + newLine;
		String str18 = "Non Rollover Related Events: " + nonRolloverRelatedEvents + newLine;
		String str19 = "Control Related Events: " + controlRelatedEvents + newLine;
		String str20 = "Other Related Events: " + otherRelatedEvents + newLine;
		String str21 = "Total No Of Events: " + totalNoOfEvents + newLine;
		String str22 = "Tamper Count: " + tamperCount + newLine;
		String str23 = "Power Failure Count: " + powerFailureCount + newLine;
		
		return str1 + str2 + str3 + str4 + str5 + str6 + str7 + str8 + str9 + str10 + str11 + str12 + str13
			+ str14 + str15 + str16 + str17 + str18 + str19 + str20 + str21 + str22 + str23;
	}
}
