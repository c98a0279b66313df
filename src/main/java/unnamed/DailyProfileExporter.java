/*
 * Reads entries of a circular log from the meter, newest first, and writes them either as a CSV
 * file, then converted to PDF, or as plain text. Each entry's block comes from readBlock, is
 * decoded by EnergyReading, and its "key: value" lines are split into a key row and a value row.
 * The first entry exported also supplies the CSV header block and column names, and progress goes
 * to MeterController after every entry.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.opencsv.AbstractCSVWriter;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DailyProfileExporter extends CircularLog {

    public static String meterCode = "3F000";
    /**
     * Static, so it is shared by all instances and replaced by the context of whichever instance
     * was constructed last.
     */
    public static Context appContext;

    public DailyProfileExporter(DeviceFlasher deviceFlasher, int deviceBaudRate, int deviceAddress, Context ctx) {
        super(deviceFlasher, deviceBaudRate, deviceAddress, ctx);
        appContext = ctx;
    }

    public String exportDailyProfile(int entryCount, String meterNumber, int maxEntries, String meterRating) throws MeterException {

        AbstractCSVWriter csvWriter = null;

        // Output goes under the external storage directory in a folder per user name; mkdirs is
        // only tried when the folder is missing.
        File root = new File(Environment.getExternalStorageDirectory()+"/DLMSDongleAPP/"+MeterController.getInstance(appContext).getUserName());
        if (!root.exists()) {
            new StringBuilder().append("Created export dir.").append(root.mkdirs());
        }
        try {

            File fileTwo = new File(root, MeterController.getInstance(appContext).getUserName() + "_" + MeterController.getDeviceId() + "_"  + meterNumber + "_dailyProfileReport" + ".csv");

            FileWriter fileWriter = new FileWriter(fileTwo);

            csvWriter = new CSVWriter(fileWriter);

        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be opened, nothing is read from the meter and this message is
            // returned instead.
            return "daily load profile report not generated";
        }

        int totalEntries = this.getNextWriteOffset();

        int i, k;

        // Zero or a request larger than the log means export everything: with 10 entries, 0 or 15
        // both become 10.
        if (entryCount == 0 || entryCount > totalEntries) {
            entryCount = totalEntries;
        }


        try {
        if (entryCount != 0) {

            int maximumEntries = totalEntries;

            // Walks from the newest index downward: with 10 entries and entryCount 3 it reads 9, 8
            // and 7.
            for (i = maximumEntries - 1; i >= maximumEntries - entryCount; i--) {

                String entry = readEntry(i, maxEntries);


                String[] lineData = entry.split(System.getProperty("line.separator"));

                String[] lineDataKeys = new String[lineData.length];
                String[] lineDataValues = new String[lineData.length];


                for (k = 0; k < lineData.length; k++) {

                    String lineKey = lineData[k];

                    // Each line is expected to hold ": "; the text before it becomes the column
                    // key and the text after it the value.
                    String[] dataSingleLineSplit = lineKey.split(": ");

                    String attribute = dataSingleLineSplit[0];

                    String attr_value = dataSingleLineSplit[1];

                    lineDataKeys[k] = attribute;

                    lineDataValues[k] = attr_value;


                }


                // Only the first, newest entry writes the report header and its keys as the column
                // row, and later value rows are written under those keys.
                if (i == maximumEntries - 1) {


                    String[] header = {"DAILY LOAD PROFILE REPORT"};
                    String[] blank = {" "};
                    String[] maker = {"Maker: ", "MAXWELL INDIA JAIPUR"};
                    String[] imei_no = {"IMEI No.: ", MeterController.getDeviceId() };
                    String[] dateRead = {"Data Read Time: ", ReportUtils.currentTime()};
                    String[] timeRead = {"Data Read Date: ", ReportUtils.todayDate()};
                    String[] serial_number = {"Meter Serial No.: ", meterNumber};
                    String[] typeOfMeter = {"Type of Meter: ", "RS-16"};
                    String[] ratingOfMeter = {"Rating of Meter: ", meterRating};
                    String[] system_param = {"System Parameters: ", "1 Phase, 2 Wire"};
                    String[] mter_standard_param = {"", "240 V, 50 Hz, Class 1"};

                    csvWriter.writeNext(header);
                    csvWriter.writeNext(maker);
                    csvWriter.writeNext(imei_no);
                    csvWriter.writeNext(timeRead);
                    csvWriter.writeNext(dateRead);
                    csvWriter.writeNext(serial_number);
                    csvWriter.writeNext(typeOfMeter);
                    csvWriter.writeNext(ratingOfMeter);
                    csvWriter.writeNext(system_param);
                    csvWriter.writeNext(mter_standard_param);
                    csvWriter.writeNext(blank);
                    csvWriter.writeNext(blank);
                    csvWriter.writeNext(lineDataKeys);


                }

                csvWriter.writeNext(lineDataValues);


                // Progress counts entries done so far: index 9 of 10 reports 1.
                MeterController.getInstance(appContext).setProgress(totalEntries - i);

            }
        }
        } finally {
        try {
            csvWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        }


        // The PDF is built from the CSV folder and the same base name, without the .csv extension.
        ReportUtils.createPdfFromCsv(appContext, root, MeterController.getInstance(appContext).getUserName() + "_" + MeterController.getDeviceId() + "_" + meterNumber + "_dailyProfileReport");
        return "daily load profile report generated";

    }

    /**
     * Reads the raw block at entryNumber, decodes it with EnergyReading and returns that object's
     * text form, which the callers split or append.
     */
    public String readEntry(int entryNumber, int maxEntries) throws MeterException {

        byte[] response = readBlock(entryNumber);

        EnergyReading energyReading = new EnergyReading();

        energyReading.parse(response);

        return energyReading.toString();
    }

    public String getLoadSurveyText(int entryCount, int maxEntries) throws MeterException {

        // Refreshes the header copy before getNextWriteOffset is read.
        copyHeader().refresh();

        int totalEntries = this.getNextWriteOffset();

        int i;

        if (entryCount == 0 || entryCount > totalEntries) {
            entryCount = totalEntries;
        }


        StringBuffer strBuffer = new StringBuffer();

        if (entryCount != 0) {
            for (i = totalEntries - 1; i >= totalEntries - entryCount; i--) {

                strBuffer.append("Load survey entry  " + i);
                strBuffer.append("\n");
                strBuffer.append(readEntry(i, maxEntries));
                strBuffer.append("\n");
                MeterController.getInstance(appContext).setProgress(totalEntries - i);
            }
        } else {
            // An empty log yields the literal text "empty" rather than an empty string.
            strBuffer.append("empty");
        }


        return strBuffer.toString();

    }


    /**
     * meterCode is parsed as hexadecimal, so "3F000" is passed to loadHeader as 258048.
     */
    public String readLatestEntry() throws MeterException, MeterResponseException {
        return loadHeader(Integer.parseInt(meterCode, 16));
    }

}
