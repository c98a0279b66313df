/*
 * Builds block load profile reports from the entries of the circular log this class extends.
 * generateBlockProfileReport writes a CSV under external storage, newest entry first, with a fixed
 * header block, then turns it into a PDF through ReportUtils. getLoadSurveyText renders the same
 * entries as plain text. Both read entries through getBlockEntryText and report progress to
 * MeterController per entry.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.opencsv.AbstractCSVWriter;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MeterReportGenerator extends CircularLog {

    /**
     * Parsed as base 16 by getDefaultLoadSurvey to give the entry count passed to loadHeader.
     */
    public static String cHexS = "88000";
    /**
     * Static, so every construction replaces the context that all instances use for storage paths
     * and progress.
     */
    public static Context appContext;


    public MeterReportGenerator(DeviceFlasher paramAbstractContextElement, int paramInt1, int paramInt2, Context context) {
        super(paramAbstractContextElement, paramInt1, paramInt2,context);
        appContext = context;
    }


    public String generateBlockProfileReport(int  maxentries, String Serialno, int mfgCode, String rating) throws MeterException
    {
        // get or create directory
        File dir = new File(Environment.getExternalStorageDirectory() + "/DLMSDongleAPP/" + MeterController.getInstance(appContext).getUserName() );
        if (!dir.exists()) { //directory doesn't exist, so create
            dir.mkdirs();
        }
        //create file

        AbstractCSVWriter writer = null;
        try {
            // The name joins user, device id and serial number; the same base name without .csv is
            // passed to createPdfFromCsv later, so both must change together.
            File file = new File(dir, MeterController.getInstance(appContext).getUserName()+"_"+ MeterController.getDeviceId()+"_"+Serialno+"_blockProfileReport" + ".csv");
            writer = new CSVWriter(new FileWriter(file));

        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("Report file could not be created", e);
        }


        try {
        int n = getNextWriteOffset(); //get count of stored entries
        int paramMaxEntries = maxentries;
        // A limit of 0, or one above the stored count, means all entries.
        if (paramMaxEntries == 0 || paramMaxEntries > n) {
            paramMaxEntries = n;
        }

        if ( paramMaxEntries != 0)
        {
            // Entries are read newest first, from n-1 down to cutOff: with n = 10 and a limit of
            // 3, cutOff is 7 and entries 9, 8 and 7 are written.
            int  cutOff = n - paramMaxEntries;

            for ( int i = n-1 ; i >= cutOff; i--) {

                String b = getBlockEntryText(i,mfgCode);
                // Each decoded entry holds one line per field in the form label: value; labels
                // become the column header and values the data row.
                String[] rows = b.split(System.getProperty("line.separator"));

                // separate first column (strings) and second column (vals)
                String[] strings = new String[rows.length]; // strings
                String[] vals = new String[rows.length]; // vals

                for (int x=0; x<rows.length; x++) {
                    String[] column = rows[x].split(": ");
                    strings[x] = column[0];
                    vals[x] = column[1];
                }

                // The header block and column names are written once, with the first (newest)
                // entry, so every row is laid out under that entry's labels.
                if (i == n-1) {

                    String[] reportHead = {"BLOCK LOAD PROFILE REPORT"};
                    String[] spac = {" "};

                    String[] reportDate = {"Maker: ", "ACME METERING WORKS"};
                    writer.writeNext(reportHead);
                    writer.writeNext(reportDate);


                    String[] reportDeviceImeiNumber = {"IMEI No.: ", MeterController.getDeviceId()};
                    writer.writeNext(reportDeviceImeiNumber);

                    String[] reportTime = {"Data Read Date: " , ReportUtils.todayDate()};
                    writer.writeNext(reportTime);
                    String[] reporMeterTime = {"Data Read Time: " , ReportUtils.currentTime()};
                    writer.writeNext(reporMeterTime);


                    String[] reportSerial = {"Meter Serial No.: " , Serialno };
                    writer.writeNext(reportSerial);
                    String[] reportMeterType = {"Type of Meter: " , "RS-16" };
                    writer.writeNext(reportMeterType);
                    String[] reportMeterRate = {"Rating of Meter: " , rating };
                    writer.writeNext(reportMeterRate);
                    String[] systemPara = {"System Parameters: " , "1 Phase, 2 Wire" };
                    writer.writeNext(systemPara);
                    String[] systemPara1 = {"", "240 V, 50 Hz, Class 1" };
                    writer.writeNext(systemPara1);
                    writer.writeNext(spac);
                    writer.writeNext(spac);

                    // write the column names
                    writer.writeNext(strings);
                }

                writer.writeNext(vals);
                // Progress counts entries done: 1 after the first, paramMaxEntries after the last.
                MeterController.getInstance(appContext).setProgress(n - i);
            }

        }

        } finally {
            try {
                // Closing in finally flushes and releases the file even when decoding an entry
                // throws.
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs only after the writer is closed, so the PDF is built from the finished CSV; with no
        // entries that CSV has no rows.
        ReportUtils.createPdfFromCsv(appContext, dir,MeterController.getInstance(appContext).getUserName()+"_"+ MeterController.getDeviceId()+"_"+Serialno+"_blockProfileReport");

        return "block load profile report generated";
    }

    public String getBlockEntryText(int paramInt, int mfgCode) throws MeterException
    {
        // Reads the raw block at the given index and returns the ByteDecoder's text form, which
        // callers split into label and value lines.
        byte[] arrayOfByte = readBlock(paramInt);
        ByteDecoder localByteDecoder = new ByteDecoder();
        localByteDecoder.decode(arrayOfByte);
        String blockEntry = localByteDecoder.toString();
        return blockEntry;
    }

    public String getLoadSurveyText(int maxentries,int mfgCode)
            throws MeterException
    {

        // Called before getNextWriteOffset, so the count is read after the header refresh.
        copyHeader().refresh();

        int n = getNextWriteOffset();
        int paramMaxEntries = maxentries;

        if (paramMaxEntries == 0 || paramMaxEntries > n) {
            paramMaxEntries = n;
        }



        StringBuffer b = new StringBuffer();

        if ( paramMaxEntries != 0)
        {
            int  cutOff = n - paramMaxEntries;

            for ( int i = n-1 ; i >= cutOff; i--) {
                b.append("Load survey entry  "+i);
                b.append("\n");
                b.append(getBlockEntryText(i,mfgCode));
                b.append("\n");
                MeterController.getInstance(appContext).setProgress(n - i);
            }

        }else {
            b.append("empty");
        }



        return b.toString();
    }

    public String getDefaultLoadSurvey() throws MeterException, CommandException, MeterResponseException  {

        int paramMaxEntries = Integer.parseInt(cHexS, 16);

        return   loadHeader(paramMaxEntries);
    }



}
