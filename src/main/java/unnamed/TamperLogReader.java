/*
 * Reads tamper entries from a circular log and either returns them as text or writes them to a CSV
 * report that is then turned into a PDF. Both readers refresh the copied log header, take its next
 * write offset and clamp the requested count to it; the text reader walks newest to oldest, the
 * export oldest to newest. The export parses each record's text back into fields, and both report
 * progress to the MeterController singleton through a context shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.opencsv.AbstractCSVWriter;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public	 class TamperLogReader extends CircularLog {
		
	/**
	 * Parsed as hexadecimal by readDefaultLog, so "104000" becomes 0x104000 = 1064960 before it
	 * reaches loadHeader.
	 */
	public static String readCommand = "104000";
	/**
	 * Static, so every constructor overwrites it and all instances use the context of the most
	 * recently built reader.
	 */
	public static Context appContext2;

	public TamperLogReader(DeviceFlasher meter, int basePage, int maxEntries, Context context) {
		super(meter, basePage, maxEntries, context);
		appContext2 = context;
	}
	
	/**
	 * Reads one raw block at the given log offset and returns the record's text form, which
	 * exportTamperReport splits back into fields.
	 */
	public String readTamperEntry(int entry) throws MeterException {
		byte[] data = super.readBlock(entry);
		TamperEnergyRecord te = new TamperEnergyRecord();
		te.parse(data);
		
		return te.toString();		
	}
	
	
	public String readTamperLog(int len) throws MeterException {
		super.copyHeader().refresh();
		StringBuffer answer = new StringBuffer();
		int nextWrite = super.getNextWriteOffset();
		int l;
		// A len of 0, or one beyond the write offset, means every written entry; e.g. nextWrite 10
		// and len 3 read entries 9, 8 and 7 with progress 1, 2, 3.
		if(len==0||len>nextWrite) {
			l = nextWrite;
		} else {
			l = len;
		}
		
		if (l != 0) {
			for(int i=nextWrite-1;i>=nextWrite-l;i--) {
				answer.append("Tamper Log entry  " + i );
				answer.append("\n");
				answer.append(readTamperEntry(i));
				answer.append("\n");
				//propagate and set the new progress bar status.
				MeterController.getInstance(appContext2).setProgress(nextWrite-i);
			}
			
		} else {
			// Reached when nextWrite is 0, since len 0 then also gives l = 0.
			answer.append("empty");
		}

		return answer.toString();
	}
	
	//Name of the csv file:
	//Username_DeviceId_MeterSrNo_tamperLogReport.csv
	public String exportTamperReport(int len, String meterSrNo, String ratingOfMeter, String notificationStr) throws MeterException {
	
		String[] report_line_data; 
		
		// Reports go in a folder per user name under external storage; the CSV and the PDF built
		// from it share this directory.
		File report_path = new File(Environment.getExternalStorageDirectory() + "/DongleApp/" 
											+ MeterController.getInstance(appContext2).getUserName());
		if(!report_path.exists())
			new StringBuilder().append("Created export dir.").append(report_path.mkdirs());
		
		AbstractCSVWriter csv_writer = null;
		
		try {			
			csv_writer = new CSVWriter(new FileWriter(new File(report_path, MeterController.getInstance(appContext2).getUserName() +"_"+ MeterController.getDeviceId() +"_"+ meterSrNo +"_tamperLogReport.csv")));
			
			
		} catch (IOException e) {
			e.printStackTrace();			
			// If the CSV file cannot be opened, nothing is read from the meter.
			return "report not generated";
		}	
		
		try {
		super.copyHeader().refresh();
		int nextWrite = super.getNextWriteOffset();
		int l;
		if(len==0||len>nextWrite) {
			l = nextWrite;
		} else {
			l = len;
		}
		
		
		report_line_data = new String[]{"TAMPER LOGS REPORT"}; 
		csv_writer.writeNext(report_line_data);   //writing static header to CSV.
		
			//writing user details to CSV.
		csv_writer.writeNext(new String[]{"Name of Consumer: ", "ACME METERING"});
		csv_writer.writeNext(new String[]{"Address: ", "12 EXAMPLE STREET, SAMPLETOWN 000000"});
		csv_writer.writeNext(new String[]{"Maker: ", "ACME METERING SAMPLETOWN"});
		csv_writer.writeNext(new String[]{"IMEI No.: ", MeterController.getDeviceId()});
		csv_writer.writeNext(new String[]{"Data Read Date: ", ReportUtils.todayDate()});
		csv_writer.writeNext(new String[]{"Data Read Time: ", ReportUtils.currentTime()});
		csv_writer.writeNext(new String[]{"Meter Serial No.: ", meterSrNo});
		csv_writer.writeNext(new String[]{"Type of Meter: ", "RS-16"});
		csv_writer.writeNext(new String[]{"Rating of Meter: ", ratingOfMeter});
		csv_writer.writeNext(new String[]{"System Parameters: ", "1 Phase, 2 Wire"});
		csv_writer.writeNext(new String[]{"", "240 V, 50 Hz, Class 1"});
		csv_writer.writeNext(new String[]{" "});
		csv_writer.writeNext(new String[]{" "});
		
		int count_tampers = 0;
		// Per-flag totals: 0 EARTH, 1 LINE_LOAD_REVERSAL, 2 NEUTRAL_MISSING, 3
		// NEUTRAL_DISTURBANCE, 4 COVER_OPEN, 5 MAGNETIC; one entry can raise several.
		int[] tamper_flag_count = new int[6];
		StringBuffer answer = new StringBuffer();
		csv_writer.writeNext(new String[]{"Start Time", "End Time", "Energy Consumed(kWh)", "Tamper Flags"});
		if (l != 0) 
		{
			// Oldest first, so rows follow log order; progress runs from 1 to l.
			for(int i=nextWrite-l;i<nextWrite;i++) 
			{
				
				String entryText = readTamperEntry(i);
				
				// Each text line becomes one CSV cell, so a row has as many cells as the record
				// has lines.
				String[] tamper_data = entryText.split(System.getProperty("line.separator"));
				String[] temp_data_name = new String[tamper_data.length];
				String[] temp_data_value = new String[tamper_data.length];
				
				
				int do_not_write = 0;
				for (int in = 0; in < tamper_data.length; in++){
						
					
					// Every line must contain ": ", or kk[1] throws and the export ends through
					// the catch below.
					String[] kk = tamper_data[in].split(": ");		//here ": " delimiter used not ":"
					
					temp_data_name[in] = kk[0];		//first substring 
					
					if(kk[0].equals("tamper_flags")){
						
						System.out.println("tamper_flag value:"+kk[1]);
						
											
						
						//have to manually count all tampers; an entry can carry several at once
						if (kk[1].contains("EARTH")){
							
							tamper_flag_count[0]++;
							
						}
						if (kk[1].contains("LINE_LOAD_REVERSAL")){
							
							tamper_flag_count[1]++;
						}			
						if (kk[1].contains("NEUTRAL_MISSING")){
							
							tamper_flag_count[2]++;
						}
						if (kk[1].contains("NEUTRAL_DISTURBANCE")){
							
							tamper_flag_count[3]++;
						}
						if (kk[1].contains("COVER_OPEN")){
							
							//after the first cover open entry, one that holds only cover open is not written
							
							if(count_tampers != 0 && kk[1].equals("[COVER_OPEN ]")){
								// Any later entry whose only flag is cover open is dropped from
								// the CSV but still counted in the totals.
								do_not_write = 1;
								count_tampers++;
							}
							else{								
								//blank the value two fields before the flags
								temp_data_value[in-2] = "-";
								// Needs the flags line to be third or later in the record,
								// otherwise the write above throws.
								count_tampers++;					
							}	
							
							tamper_flag_count[4]++;
						}
						if (kk[1].contains("MAGNETIC")){
							
							tamper_flag_count[5]++;
						}
						
						temp_data_value[in] = kk[1];
						
					}				
					else{
						temp_data_value[in] = kk[1];
					}										
				}
				
				//skip repeated cover open entries
				if(do_not_write != 1){
					csv_writer.writeNext(temp_data_value);
				}
				
				
				//propagate and set the new progress bar status.
				MeterController.getInstance(appContext2).setProgress(i - (nextWrite - l) + 1);						
			}
			
		} else {
			answer.append("empty");			
		}
		
		
		
		// Add a row for each notified tamper whose count exceeds the entries found in the log.
	  	
	  	
	  	String[] all_vioLations = notificationStr.split("\n\n");
		
	  	int xxx = 0;
	  	for(int tt = 0; tt<6; tt++)
	  	{
	  		int HELL_DUPLICATE_FLAG = tamper_flag_count[tt];
	  		int tamper_count = Integer.parseInt(all_vioLations[xxx].split("\n")[1].split(": ")[1]);
	  		
	  		if( (tamper_count > HELL_DUPLICATE_FLAG) && !(all_vioLations[xxx].split("\n")[0].split(": ")[1].equals("COVER_OPEN")) )
	  		{
	  			csv_writer.writeNext(new String[]{all_vioLations[xxx].split("\n")[2].split(": ")[1], "-", "-", all_vioLations[xxx].split("\n")[0].split(": ")[1] });
	  		}
	  		else if(all_vioLations[xxx].split("\n")[0].split(": ")[1].equals("COVER_OPEN") && HELL_DUPLICATE_FLAG==0 && Integer.parseInt(all_vioLations[xxx].split("\n")[1].split(": ")[1])!=0 )
	  		{
	  			// Cover open is added only when the log held none of it and the notified count is
	  			// nonzero.
	  			csv_writer.writeNext(new String[]{all_vioLations[xxx].split("\n")[2].split(": ")[1], "-", "-", all_vioLations[xxx].split("\n")[0].split(": ")[1] });
	  		}		  		
	  		
	  		xxx++;
	  	}
	  	
	  	//End of filteration logic.
		} catch (Exception e) {
			try {
				// Closes the partly written file before rethrowing, so a read or parse failure
				// does not leave the writer open.
				csv_writer.close();
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
			throw e;
		}
		
	

		try {			
			csv_writer.close();
		} catch (IOException e) {
			e.printStackTrace();
			// The PDF step is skipped when the CSV cannot be closed.
			return "report not generated";
		}		
		
		// Passes the CSV base name without its .csv extension, with the directory it was written
		// to.
		ReportUtils.createPdfFromCsv(appContext2, report_path, MeterController.getInstance(appContext2).getUserName() +"_"+ MeterController.getDeviceId() +"_"+ meterSrNo +"_tamperLogReport");
		
		return "report generated";
	}	
	
	public String readDefaultLog() throws MeterException, MeterResponseException {
		return super.loadHeader(Integer.parseInt(readCommand,16));
	}

}
