/*
 * Renders records read through the inherited log as text, newest first, and reports progress to
 * MeterController while dumping.
 */
package unnamed;

import android.content.Context;

public class RecordReader extends CircularLog {

	/**
	 * Both fields are static, so every instance shares them, and each construction replaces the
	 * shared context.
	 */
	public static String addressHex = "00";
    public static Context context;
	
	public RecordReader(DeviceFlasher deviceFlasher, int maxRecs,
			int errorsAllowed, Context activity) {
		super(deviceFlasher, maxRecs, errorsAllowed, activity);
        context = activity;
	}

	public String formatRecord(int i) throws MeterException {
        byte[] buffer = readBlock(i);
		MeterEvent meterEvent = new MeterEvent();
		meterEvent.parseFrame(buffer);
		return meterEvent.toString();
	}
	
	/**
	 * An n of 0, or an n above the record count, means all records. For example, with 10 records
	 * and n = 3 it formats indexes 9, 8 and 7 and reports progress 1, 2 and 3.
	 */
	public String dumpRecords(int n) throws MeterException {

		// Refreshes the header first so the record count read next is current.
		copyHeader().refresh();
		
		int recs = getNextWriteOffset();
		if(n == 0 || n > recs)
			n = recs;

		StringBuffer ret = new StringBuffer();

		if(n == 0) {
			ret.append("empty");
			ret.append("\n");
			ret.append("\n");
		}else {
			for(int i = recs - 1; i >= recs - n; i--){
				
				ret.append(formatRecord(i));
				ret.append("\n");
				
				// notify GUI about progress
				MeterController.getInstance(context).setProgress(recs - i);
			}
		}

		return ret.toString();

	}


	/**
	 * Ids outside 1 to 5 leave the previous address unchanged.
	 */
	public void setAddressHex(int addressId) {

		if (addressId == 1) {
			addressHex = "26000";
		}else if (addressId == 2) {
			addressHex = "2A000";
		}else if (addressId == 3) {
			addressHex = "2E000";
		}else if (addressId == 4) {
			addressHex = "32000";
		}else if (addressId == 5) {
			addressHex = "36000";
		}

	}

    public String readCurrentRecord() throws MeterException,
            MeterResponseException {

        // Parses the shared address string as base 16, so its default "00" gives address 0.
        return loadHeader(Integer.parseInt(addressHex, 16));

    }
	
}
