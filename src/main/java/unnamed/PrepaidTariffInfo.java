/*
 * Holds prepaid tariff state and settings and converts them between little-endian packets,
 * bracketed text and labelled reports. parseStatus fills the balance, timestamp and status fields
 * from a status packet, and parseSettings fills the deduction, slab and limit fields from a
 * settings packet. toBytes writes those settings back in the same 58-byte layout that
 * parseSettings reads. The three array parsers fill prices and energies from text such as "[100
 * 200]", and describeStatus and describeSettings render the fields one per line.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrepaidTariffInfo  {
	public Calendar prepaidBillingTime;
	public Calendar tariffActivationTime;
	public Calendar prepaidModeChangeTime;
	public int[] fixedDeductionPrices;
	public int[] slabPrices;
	public int[] slabEnergies;
	public String prepaidMode;
	public String fixedDeductionType;
	public int fixedDeductionTelescopic;
	public int mmcApplication;
	public int monthlyMinimumCharge;
	public String friendlyHours;
	public int alertLimit;
	public int emergencyCredits;
	public int topupLimit;
	public double netPositiveRecharge;
	public double netNegativeRecharge;
	public double netRecharge;
	public double currentAccountBalance;
	public double currentEnergyCost;
	public double currentFdCost;
	public double accountBalance;
	public double energyAtMonthStart;
	public String status;
	public String activationGroup ;	

	public PrepaidTariffInfo(){		
		activationGroup="";
		energyAtMonthStart=0;
		// Each timestamp calendar uses the fixed GMT+5:30 zone.
		prepaidBillingTime=Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		tariffActivationTime=Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		prepaidModeChangeTime=Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		prepaidMode="";
		accountBalance=0;
		// The array sizes 6, 6 and 5 fix the settings layout: toBytes sizes its buffer from them,
		// and the text parsers accept at most 6, 6 and 5 values.
		fixedDeductionPrices=new int[]{0,0,0,0,0,0};
		slabPrices=new int[]{0,0,0,0,0,0};
		slabEnergies=new int[]{0,0,0,0,0};
		fixedDeductionType="";
		fixedDeductionTelescopic=0;
		mmcApplication=0;
		friendlyHours="";
		alertLimit=0;
		emergencyCredits=0;
		topupLimit=0;
		monthlyMinimumCharge=0;
		netPositiveRecharge=0;
		netNegativeRecharge=0;
		netRecharge=0;
		currentAccountBalance=0;
		currentEnergyCost=0;
		currentFdCost=0;
		status="";
	}

	public void parseStatus(Packet packet){
		byte[] status = packet.getData();
		ByteBuffer buf = ByteBuffer.wrap(status);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		int data=0;
		// Offsets are byte positions in the little-endian payload. A short of 0 or 1 picks the
		// group; any other value leaves activationGroup as it was.
		data = buf.getShort(0);
		if(data == 0)
			activationGroup="Group 1";
		else if(data == 1)
			activationGroup="Group 2";

		data = buf.getShort(2);

		data = buf.getShort(4);

		data = buf.getInt(6);
		// A signed 32-bit count of hundredths: a raw 12345 gives 123.45.
		energyAtMonthStart= data/100.0;

		// Bytes 10 to 13 are joined low byte first into a 32-bit seconds value. Then 19800 seconds
		// (5 h 30 min) are subtracted before scaling to milliseconds, so a raw 19800 sets epoch
		// millisecond 0.
		data = ReportUtils.unsignedByte(buf.get(13)) << 24 | ReportUtils.unsignedByte(buf.get(12)) << 16 | ReportUtils.unsignedByte(buf.get(11)) << 8 | ReportUtils.unsignedByte(buf.get(10));
		prepaidBillingTime.setTimeInMillis((data-19800)*1000L);

		data=0;
		data = ReportUtils.unsignedByte(buf.get(17)) << 24 | ReportUtils.unsignedByte(buf.get(16)) << 16 | ReportUtils.unsignedByte(buf.get(15)) << 8 | ReportUtils.unsignedByte(buf.get(14));
		tariffActivationTime.setTimeInMillis((data-19800)*1000L);

		data=0;
		data = ReportUtils.unsignedByte(buf.get(21)) << 24 | ReportUtils.unsignedByte(buf.get(20)) << 16 | ReportUtils.unsignedByte(buf.get(19)) << 8 | ReportUtils.unsignedByte(buf.get(18));
		prepaidModeChangeTime.setTimeInMillis((data-19800)*1000L);

		data = buf.getShort(22);
		if(data == 0)
			prepaidMode="Disabled";
		else if(data == 1)
			prepaidMode="Enabled";
		else 
			prepaidMode="NA";

		// Bytes 24 to 51 hold seven signed 32-bit amounts, each divided by 100 in the same way.
		data = buf.getInt(24);
		accountBalance= data/100.00;

		data = buf.getInt(28);
		netPositiveRecharge=(double)data/100.00;

		data = buf.getInt(32);
		netNegativeRecharge= (double) data/100.00;

		data = buf.getInt(36);
		netRecharge=(double)data/100;

		data = buf.getInt(40);
		currentAccountBalance=(double)data/100;

		data = buf.getInt(44);
		currentFdCost= (double)data/100.00;

		data = buf.getInt(48);
		currentEnergyCost= (double)data/100.00;

		data = buf.getShort(52);

		// A code outside 0 to 6 leaves status unchanged.
		switch(data){
		case 0:
			this.status="ACC_NO_BALANCE";
			break;
		case 1:
			this.status="ACC_NO_BALANCE_FRIENDLY_HOURS";
			break;
		case 2:
			this.status="ACC_EMERGENCY_CREDIT";
			break;
		case 3:
			this.status="ACC_LOW_BALANCE";
			break;
		case 4:
			this.status="ACC_ENOUGH_BALANCE";
			break;
		case 5:
			this.status="ACC_PREPAID_DISABLED";
			break;
		case 6:
			this.status="ACC_DATA_NOT_AVAILABLE";
			break;

		}

	}

	public void parseSettings(Packet packet){
		byte[] dtc = packet.getData();

		ByteBuffer buf = ByteBuffer.wrap(dtc);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		int data=0;

		// Any type code other than 0, 1 or 2 becomes "NA".
		data = buf.getShort(0);
		switch(data){
		case 0:
			this.fixedDeductionType="daily";
			break;
		case 1:
			this.fixedDeductionType="monthly";
			break;
		case 2:
			this.fixedDeductionType="slabwise";
			break;
		default:
			this.fixedDeductionType="NA";
		}

		data = buf.getShort(2);
		this.fixedDeductionTelescopic=data;

		data = buf.getShort(4);
		this.mmcApplication=data;

		data = buf.get(6);
		// Low nibble is the AM hour and high nibble the PM hour, so 0x48 gives "8AM, 4PM".
		int hours_am=data&0x0F;
		int hours_pm=(data&0xF0)>>4;
		System.out.println("friendly hours AM:"+hours_am+"   friendly hours PM:"+hours_pm);
		this.friendlyHours=hours_am+"AM, "+hours_pm+"PM";

		// Bytes 7 to 9 are read as signed bytes, giving values from -128 to 127.
		data = buf.get(7);
		this.alertLimit=data;

		data = buf.get(8);
		this.emergencyCredits=data;

		data = buf.get(9);
		this.topupLimit=data;

		data = buf.getShort(10);
		this.monthlyMinimumCharge=data;

		// Six signed 32-bit prices at offsets 12, 16 and so on up to 32.
		for(int i=0;i<6;i++)
		{
			data = buf.getInt((i*4)+12);
			this.fixedDeductionPrices[i]=data;
		}

		for(int i=0;i<6;i++)
		{
			// The & 0xFFFF keeps these 16-bit values unsigned, from 0 to 65535, at offsets 36 to
			// 46 here and 48 to 56 below.
			data = buf.getShort((i*2)+36) & 0xFFFF;
			this.slabPrices[i]=data;
		}

		for(int i=0;i<5;i++)
		{
			data = buf.getShort((i*2)+48) & 0xFFFF;
			this.slabEnergies[i]=data;
		}
	}

	/**
	 * Timestamps go through ReportUtils.formatDateTimeDash, and lines end with the platform line
	 * separator.
	 */
	public String describeStatus() {    	    	
		String delims = System.getProperty("line.separator");

		String message = "";
		message+="Prepaid Mode: "+prepaidMode+delims;
		message+="Change Prepaid Mode Timestamp: "+ReportUtils.formatDateTimeDash(prepaidModeChangeTime)+delims;
		message+="Account Balance(Rs): "+accountBalance+delims;
		message+="Energy at Start of Month(kWh): "+energyAtMonthStart+delims;
		message+="Timestamp of Last Prepaid Billing: "+ReportUtils.formatDateTimeDash(prepaidBillingTime)+delims;
		message+="New Tariff Activation Timestamp: "+ReportUtils.formatDateTimeDash(tariffActivationTime)+delims;
		message+="Activation Tariff Group Number: "+activationGroup+delims;
		message+="Net Positive Recharge(Rs): "+netPositiveRecharge+delims;
		message+="Net Negative Recharge(Rs): "+netNegativeRecharge+delims;
		message+="Net Recharge(Rs): "+netRecharge+delims;
		message+="Current Account Balance(Rs): "+currentAccountBalance+delims;
		message+="Current FD Cost(Rs): "+currentFdCost+delims;
		message+="Current Energy Cost(Rs): "+currentEnergyCost+delims;
		message+="Account Balance(Rs): "+accountBalance+delims;
		message+="Status"+": "+status+delims;


		return message;

	}
	

	public String describeSettings() {
		String delims = System.getProperty("line.separator");

		String message = "";
		message+="Fixed Deduction Prices"+"(Paisa): "+Arrays.toString(fixedDeductionPrices)+delims;
		message+="Fixed Deduction Type: "+fixedDeductionType+delims;
		message+="Fixed Deduction Telescopic Flag: "+fixedDeductionTelescopic+delims;
		message+="Slab prices"+"(Paisa): "+Arrays.toString(slabPrices)+delims;
		message+="Slab Energies"+"(kWh): "+Arrays.toString(slabEnergies)+delims;
		message+="Monthly Minimum Charge"+"(Rs): "+monthlyMinimumCharge+delims;
		message+="Friendly Hours"+": "+friendlyHours+delims;
		message+="MMC Application"+": "+mmcApplication+delims;
		// Stored units are scaled for display: alertLimit 5 shows as 50, and topupLimit 2 as 2000.
		message+="Alert Limit"+"(Rs): "+(alertLimit*10)+delims;
		message+="Emergency Credits"+"(Rs): "+(emergencyCredits*10)+delims;
		message+="Topup Limit"+"(Rs): "+(topupLimit*1000)+delims;

		return message;
	}

	public byte[] toBytes() {
		// 6 × 4 + (6 + 5) × 2 + 12 = 58 bytes, which fits the offsets 12, 36 and 48 used below as
		// long as the arrays keep their constructor sizes.
		int size=fixedDeductionPrices.length*4+(slabPrices.length+slabEnergies.length)*2+12;
		byte[] dtc = new byte[size];
		int data = 0;
		// Any other type string, such as the "NA" that parseSettings can set, leaves data at 0.
		switch(fixedDeductionType){
		case "daily" :
			data=0;
			break;
		case "monthly" :
			data=1;
			break;
		case "slabwise" :
			data=2;
			break;
		}

		// Each field is written low byte first, mirroring parseSettings; two-byte fields keep only
		// the low 16 bits and one-byte fields the low 8.
		dtc[0] = (byte) ((data & 0x000000FF) >>> 0);
		dtc[1] = (byte) ((data & 0x0000FF00) >>> 8);

		data = fixedDeductionTelescopic;
		dtc[2] = (byte) ((data & 0x000000FF) >>> 0);
		dtc[3] = (byte) ((data & 0x0000FF00) >>> 8);

		data = mmcApplication;
		dtc[4] = (byte) ((data & 0x000000FF) >>> 0);
		dtc[5] = (byte) ((data & 0x0000FF00) >>> 8);

		// Friendly hours back into one byte, as parseSettings reads it: "5AM, 3PM" gives 0x35.
		String[] hours = friendlyHours.split("\\D+");
		// Fewer than two digit runs gives 0, and each hour is masked to four bits, so 17 is
		// written as 1.
		data = hours.length < 2 ? 0 : (Integer.parseInt(hours[0]) & 0x0F) | (Integer.parseInt(hours[1]) & 0x0F) << 4;
		dtc[6] = (byte) ((data & 0x000000FF) >>> 0);

		data = alertLimit;
		dtc[7] = (byte) ((data & 0x000000FF) >>> 0);

		data = emergencyCredits;
		dtc[8] = (byte) ((data & 0x000000FF) >>> 0);

		data = topupLimit;
		dtc[9] = (byte) ((data & 0x000000FF) >>> 0);

		data = monthlyMinimumCharge;
		dtc[10] = (byte) ((data & 0x000000FF) >>> 0);
		dtc[11] = (byte) ((data & 0x0000FF00) >>> 8);


		for(int i=0;i<fixedDeductionPrices.length;i++)
		{
			data = 0;
			System.out.println("fd price value  "+fixedDeductionPrices[i]);
			data = fixedDeductionPrices[i];
			dtc[(i*4)+12] = (byte) ((data & 0x000000FF) >>> 0);
			dtc[(i*4)+1+12] = (byte) ((data & 0x0000FF00) >>> 8);
			dtc[(i*4)+2+12] = (byte) ((data & 0x00FF0000) >>> 16);
			dtc[(i*4)+3+12] = (byte) ((data & 0xFF000000) >>> 24);

		}

		for(int i=0;i<slabPrices.length;i++)
		{
			System.out.println("energy price value  "+slabPrices[i]);
			data = 0;
			data = slabPrices[i];
			dtc[(i*2)+36] = (byte) ((data & 0x000000FF) >>> 0);
			dtc[(i*2)+1+36] = (byte) ((data & 0x0000FF00) >>> 8);
		}

		for(int i=0;i<slabEnergies.length;i++)
		{
			System.out.println("energy slab value  "+slabEnergies[i]);
			data = 0;
			data = slabEnergies[i];
			dtc[(i*2)+48] = (byte) ((data & 0x000000FF) >>> 0);
			dtc[(i*2)+1+48] = (byte) ((data & 0x0000FF00) >>> 8);

		}


		return dtc;
	}

	/**
	 * The text must contain exactly one '[', which makes the split yield the two pieces strSplit
	 * holds. The part after it, up to the first ']', is split on single spaces and parsed into
	 * slabPrices from index 0, so "[100 200 300]" sets the first three prices and leaves the other
	 * three as they were.
	 */
	public void parseSlabPrices(String slabprices) throws MeterResponseException{

		String strSplit[] = null;
		String[] slP;
		int i=0;

		Matcher m1 = Pattern.compile("\\[").matcher(slabprices);
		int count1=0;
		while(m1.find())
		{
			count1++;
		}

		if(!(count1==1)){
			throw new MeterResponseException("String do not contain extra [");
		}else{
			strSplit = new String[2];
			i=0;
			for(String str : slabprices.split("\\[", -1))
			{
				strSplit[i++]=str;
			}

			slP = strSplit[1].split("\\]");

			Matcher sP = Pattern.compile(" ").matcher(slP[0]);
			int countSlP=0;
			while(sP.find())
			{
				countSlP++;
			}

			// More than five spaces means more than six values, and the text is rejected before
			// anything is written. An empty or non-numeric token makes Integer.parseInt throw
			// NumberFormatException.
			if(countSlP>5){
				throw new MeterResponseException("Energy price values count not greater than 6");
			}else{
				i=0;
				for(String str : slP[0].split(" "))
				{
					slabPrices[i++]=Integer.parseInt(str);

				}
			}

			// This check runs after the writes, so when it throws the array already holds the new
			// values; it also checks entries left over from earlier.
			for(int num:slabPrices)
			{
				if(num>60000){
					throw new MeterResponseException("Energy price values not greater than 60000");
				}
			}	
		}
	}

	/**
	 * Same format as parseSlabPrices, for at most five energies (no more than four spaces), each
	 * no greater than 60000.
	 */
	public void parseSlabEnergies(String energyslabs) throws MeterResponseException{

		String strSplit[] = null;
		String[] slE;
		int i=0;

		Matcher m1 = Pattern.compile("\\[").matcher(energyslabs);
		int count1=0;
		while(m1.find())
		{
			count1++;
		}

		if(!(count1==1)){
			throw new MeterResponseException("String do not contain extra [");
		}else{
			strSplit = new String[2];
			i=0;
			for(String str : energyslabs.split("\\[", -1))
			{
				strSplit[i++]=str;
			}

			slE = strSplit[1].split("\\]");

			Matcher sE = Pattern.compile(" ").matcher(slE[0]);
			int countSlE=0;
			while(sE.find())
			{
				countSlE++;
			}

			if(countSlE>4){
				throw new MeterResponseException("Energy slab values count not greater than 5");
			}else{
				i=0;
				for(String str : slE[0].split(" "))
				{
					slabEnergies[i++]=Integer.parseInt(str);

				}
			}

			for(int num:slabEnergies)
			{
				if(num>60000){
					throw new MeterResponseException("Energy slab values not greater than 60000");
				}
			}	
		}
	}

	/**
	 * Same format again, for at most six fixed deduction prices, each no greater than 10000000.
	 */
	public void parseFixedDeductionPrices(String fdprices) throws MeterResponseException{
		String strSplit[] = null;
		String[] fdP;
		int i=0;
		
		Matcher m1 = Pattern.compile("\\[").matcher(fdprices);
		int count1=0;
		
		while(m1.find())
		{
			count1++;
		}

		if(!(count1==1)){
			throw new MeterResponseException("String do not contain extra [");
		}else{
			strSplit = new String[2];
			i=0 ;
			
			for(String str : fdprices.split("\\[", -1))
			{
				strSplit[i++]=str;
			}

			fdP = strSplit[1].split("\\]");

			Matcher sP = Pattern.compile(" ").matcher(fdP[0]);
			int countFdP=0;
			while(sP.find())
			{
				countFdP++;
			}

			if(countFdP>5){
				throw new MeterResponseException("FD price values count not greater than 6");
			}else{
				i=0;
				for(String str : fdP[0].split(" "))
				{
					fixedDeductionPrices[i++]=Integer.parseInt(str);
				}
			}

			for(int num:fixedDeductionPrices)
			{
				if(num>10000000){
					throw new MeterResponseException("FD price values not greater than 10000000");
				}
			}	
		}
	}



	public void setFixedDeductionTelescopic(int fixedDeductionTelescopic) {
		this.fixedDeductionTelescopic = fixedDeductionTelescopic;
	}

	public void setFixedDeductionType(String fixedDeductionType) {
		this.fixedDeductionType = fixedDeductionType;
	}

	public void setMmcApplication(int mmcApplication) {
		this.mmcApplication = mmcApplication;
	}

	public void setAlertLimit(int alertLimit) {
		this.alertLimit = alertLimit;
	}

	public void setEmergencyCredits(int emergencyCredits) {
		this.emergencyCredits = emergencyCredits;
	}

	public void setFriendlyHours(String friendlyHours) {
		this.friendlyHours = friendlyHours;
	}

	public void setMonthlyMinimumCharge(int monthlyMinimumCharge) {
		this.monthlyMinimumCharge = monthlyMinimumCharge;
	}

	public void setTopupLimit(int topupLimit) {
		this.topupLimit = topupLimit;
	}


}
