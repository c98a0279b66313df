/*
 * Adds survey exports on top of CircularLog: each entry read by readBlock is parsed as MeterData,
 * and its text feeds a plain report, two CSV reports with PDF copies, or records handed to a
 * BatchWriter. The value i from getNextWriteOffset bounds every walk. Text and CSV exports go from
 * offset i-1 back over entryNo entries, treating 0 or anything above i as all, while exportToStore
 * reads saved entries 0 to i-1 from a file. The static context, set by each constructor call,
 * locates files and the MeterController that receives progress.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SurveyExporter extends CircularLog {
    /**
     * Static, so the most recently constructed instance's context serves every instance.
     */
    public static Context context;
    /**
     * Parsed as base-16 text by exportDefault on each call.
     */
    public static String sizeHex = "16000";

    public SurveyExporter(DeviceFlasher flash, int headerOffset, int entryLimit, Context context) {
       super(flash, headerOffset, entryLimit, context);
        this.context = context;
    }

    public void saveSurveyToFile(File filepath, String fileName, int entryNo, int id) throws MeterException, CommandException {
        // The whole text is built before the file is opened, so a MeterException while reading the
        // meter leaves any existing file untouched.
        String surveyData = buildSurveyText(entryNo, id);
        try {
            File gpxfile = new File(filepath, fileName);
            // Passing append false truncates a file of the same name.
            FileOutputStream out = new FileOutputStream(gpxfile, false);
            out.write(surveyData.getBytes());
            System.out.println("survey data write successfully in file");
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or writing, such as a missing directory, becomes a
            // CommandException carrying only this message; the cause is printed.
            throw new CommandException("file write error ");
        }
    }

    /**
     * Reads one entry from a file in the app-private "Survey" directory. The skip is the entry's
     * block address less the header's getDataBlockAddress(): address 1200 with 1000 skips 200 bytes.
     */
    public MeterData readSurveyFile(int entryNo, String fileName, int id) throws CommandException {
        // getEntrySize() must fit in these 10000 bytes. Otherwise read throws, and that is
        // reported as CommandException, as is an entry cut short by the file's end.
        byte[] load = new byte[10000];
        try {
            ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
            File filepath = cw.getDir("Survey", Context.MODE_PRIVATE);
            File gpxfile = new File(filepath, fileName);

            FileInputStream in = new FileInputStream(gpxfile);
            long offset = findBlockAddress(entryNo)-copyHeader().getDataBlockAddress();
            in.skip(offset);

            int read = in.read(load, 0, getEntrySize());
            in.close();
            // A file that ends before the entry does is an error, not an entry of zeros.
            if (read != getEntrySize()) {
                throw new IOException("short read: " + read);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new CommandException("file error: read survey data from file ");
        }
        // Parsing gets the whole 10000-byte buffer, whose bytes past getEntrySize() are still
        // zero.
        MeterData meterData = new MeterData(id);
        meterData.parse(load);
        return meterData;
    }

    public String getSurveyEntry(int blockOffset, int id) throws MeterException {
        // Returns MeterData's text for the raw bytes at this offset; exportCsvReports splits that
        // text into lines and then on ": " to find named fields.
        byte[] data=readBlock(blockOffset);
        MeterData meterData = new MeterData(id);
        meterData.parse(data);
        return meterData.toString();
    }

    public String readSurveyText(String fileName) throws CommandException {
        String surveyData;
        try {
            ContextWrapper cw = new ContextWrapper(context.getApplicationContext());

            File filepath = cw.getDir("Survey", Context.MODE_PRIVATE);

            File surveyFile = new File(filepath, fileName);
            // Reading goes through the MeterController's sessionHelper, and any failure, a missing
            // file included, is reported as CommandException.
            surveyData = MeterController.getInstance(context).sessionHelper.readFileText(surveyFile);

        } catch (Exception e) {
            e.printStackTrace();
            throw new CommandException("file error: load survey data from file ");
        }
        return surveyData.toString();
    }

    public String buildSurveyText(int entryNo, int id) throws MeterException {
        HeaderData header = copyHeader();
        // The header copy is refreshed before getNextWriteOffset is read; the copy is not used
        // further here.
        header.refresh();

        int i = getNextWriteOffset();

        // 0 or a request past i means all entries: with i = 5, entryNo 0 or 9 becomes 5, so
        // offsets 4 down to 0 are read.
        if (entryNo == 0 || entryNo > i) {
            entryNo = i;
        }
        StringBuffer buffer = new StringBuffer();

        if (entryNo != 0) {
            // Entries are read newest first: with i = 5 and entryNo 2, offsets 4 then 3 are read
            // and nothing older.
            for (int j = i - 1; j >= i - entryNo; j--) {
                buffer.append("Load survey entry  " + j);
                buffer.append("\n");
                String surveyData = getSurveyEntry(j, id);
                buffer.append(surveyData);
                buffer.append("\n");
                // Progress counts the entries done: 1 after offset 4, 2 after offset 3.
                MeterController.getInstance(context).setProgress(i - j);
            }
        } else {
            // An empty log yields the literal text "empty" rather than an empty string.
            buffer.append("empty");
        }

        return buffer.toString();
    }

    public String exportCsvReports(int entryNo, String meterSerial, int id, String rating, String totalEnergy) throws MeterException{

        // If this folder can't be made, opening a writer below throws IOException and the method
        // returns "report not generated".
        File filepath = new File(Environment.getExternalStorageDirectory() + "/DongleApp/" + MeterController.getInstance(context).getUserName());
        if (!filepath.exists()) {
            filepath.mkdirs();
        }

        File gpxfile_est = null;
        File gpxfile_par = null;

        CSVWriter writer_est = null;
        CSVWriter writer_par = null;
        try {
            // The names depend only on user, device and meter serial, so a new export for the same
            // meter replaces both earlier CSVs.
            gpxfile_est = new File(filepath, MeterController.getInstance(context).getUserName() +"_"+ MeterController.getDeviceId() + "_" + meterSerial + "_loadSurveyReport.csv");
            gpxfile_par = new File(filepath, MeterController.getInstance(context).getUserName()+"_"+ MeterController.getDeviceId() + "_" + meterSerial + "_KWHReport.csv");

            writer_est = new CSVWriter(new FileWriter(gpxfile_est));
            writer_par = new CSVWriter(new FileWriter(gpxfile_par));

        } catch (IOException e) {
            e.printStackTrace();
            return "report not generated";
        }

        // Header rows shared by both reports; item7 is a one-cell spacer row.
        String[] item7 = {" "};
        String[] item1 = {"Name of Consumer: ", "ACME METERING"};
        String[] item2 = {"Address: ", "12, SAMPLE ROAD, SAMPLE TOWN 000000"};
        String[] item3 = {"Maker: ", "ACME METERING SAMPLE TOWN"};
        String[] item4 = {"IMEI No.: ", MeterController.getDeviceId()};
        String[] item5 = {"Data Read Time: ", ReportUtils.currentTime()};
        String[] item6 = {"Data Read Date: ", ReportUtils.todayDate()};
        String[] item8 = {"Meter Serial No.: ", meterSerial};
        String[] item9 = {"Type of Meter: ", "RS-16"};
        String[] item10 = {"Rating of Meter: ", rating};
        String[] item11 = {"System Parameters: ", "1 Phase, 2 Wire"};
        String[] item12 = {"", "240 V, 50 Hz, Class 1"};


        HeaderData header = copyHeader();
        header.refresh();
        String prev_month = "";

        String end_time = "-1", start_time = "-1";
        int i = getNextWriteOffset();
        // Same clamp as buildSurveyText: 0 or a count above i exports all i entries.
        if (entryNo == 0 || entryNo > i) {
            entryNo = i;
        }
        StringBuffer buffer = new StringBuffer();
        // Maps each entry's full Start Time text to its kWh consumed text. Entries are read newest
        // first, so when a start repeats, the older entry's value overwrites the newer one.
        HashMap<String, String> date_ac_month_LS_map = new HashMap<>();

        if (entryNo != 0) {
            String dateKey = "-1";

            for (int j = i - 1; j >= i - entryNo; j--) {
                String surveyData = getSurveyEntry(j, id);

                String separator = System.getProperty("line.separator");

                // Fields are found only if the entry text breaks lines with this platform
                // separator.
                String[] field_names = surveyData.split(separator);
                String[] field_names_str = new String[field_names.length];
                String[] field_values_str = new String[field_names.length];
                String start="";
                String end="";
                for (int k = 0; k < field_names.length; k++) {

                    // Every line needs ": " in it, since every branch below reads parts[1]; a line
                    // without it throws ArrayIndexOutOfBoundsException.
                    String[] parts = field_names[k].split(": ");

                    if (parts[0].equals("Start Time")){
                        start=parts[1];
                        // Every entry except the oldest requested also reads the entry at j-1 to
                        // capture its Start Time and End Time text.
                        if (j!=i - entryNo){
                            String surveyData_prev = getSurveyEntry(j-1, id);
                            String[] field_names_prev = surveyData_prev.split(separator);
                            for (int m = 0; m < field_names_prev.length; m++) {
                                String[] parts_ = field_names_prev[m].split(": ");
                                if (parts_[0].equals("Start Time")){
                                    start_time=parts_[1];
                                }

                                if (parts_[0].equals("End Time")){
                                    end_time=parts_[1];
                                }
                            }
                        }
                    }

                    if (parts[0].equals("End Time")){
                        end = parts[1];
                    }

                    if (parts[0].equals("kWh consumed")){
                        // The key is the start seen earlier in this entry, so Start Time must come
                        // before kWh consumed; otherwise the key is the empty string.
                        date_ac_month_LS_map.put(start,parts[1]);
                    }

                    if (parts[0].equals("Start Time")||parts[0].equals("End Time")){
                        // Time columns keep only the second space-separated token of the value;
                        // the first token, the date, goes into the date row instead.
                        field_values_str[k] = parts[1].split(" ")[1];
                    }else {
                        if (parts[0].equals("MD (kW)")){
                            // Non-zero MD values get two decimals, 1.236 giving "1.24"; zero
                            // prints as "0.0".
                            double temp=Double.parseDouble(parts[1]);
                            if(temp!=0) {
                                field_values_str[k] = String.format("%.2f", temp);
                            }else {
                                field_values_str[k] = Double.toString(temp);
                            }
                        }else {
                            field_values_str[k] = parts[1];
                        }
                    }
                    field_names_str[k] = parts[0];
                }

                // The title, header rows and column names are written once, from the newest entry,
                // so every entry is assumed to share its field order.
                if (j == i - 1) {
                    writer_est.writeNext(new String[]{"LOAD SURVEY DATA REPORT"});
                    writer_est.writeNext(item1);
                    writer_est.writeNext(item2);
                    writer_est.writeNext(item3);
                    writer_est.writeNext(item4);
                    writer_est.writeNext(item6);
                    writer_est.writeNext(item5);

                    writer_est.writeNext(item8);
                    writer_est.writeNext(item9);
                    writer_est.writeNext(item10);
                    writer_est.writeNext(item11);
                    writer_est.writeNext(item12);
                    writer_est.writeNext(item7);
                    writer_est.writeNext(item7);
                    writer_est.writeNext(field_names_str);
                }

                // a date row is written before the first entry of each day
                if (dateKey.equals("-1")||!dateKey.equals(start.split(" ")[0])){
                    // Each entry is compared only with the one written just before it, so a date
                    // that returns after a different date gets a second date row.
                    dateKey=start.split(" ")[0];
                    String[] item_ = {start.split(" ")[0]};
                    writer_est.writeNext(item_);
                    writer_est.writeNext(field_values_str);
                }else {
                    writer_est.writeNext(field_values_str);
                }

                MeterController.getInstance(context).setProgress(i - j);
            }

            // The TreeMap orders start-time keys by plain string comparison, and the grouping
            // below merges only keys of one month that end up next to each other.
            Map<String, String> map = new TreeMap<String, String>(date_ac_month_LS_map);
            ArrayList<Double> active_ls_data= new ArrayList<>();
            Iterator iterator = map.entrySet().iterator();
            ArrayList<String> months = new ArrayList<>();
            ArrayList<Double> values = new ArrayList<>();
            System.out.println("Load Survey Active energy data: ");
           String month_prev="-1";
            // sums the consumed energy per month of the start time
            while(iterator.hasNext()) {
                Map.Entry mentry = (Map.Entry)iterator.next();
                String date=(String)mentry.getKey();
                String value=(String)mentry.getValue();

                // The month key is the first two "/"-separated parts of the date: a start of
                // "a/b/c t" gives "a/b".
                String month= date.split(" ")[0].split("/")[0]+"/"+date.split(" ")[0].split("/")[1];
                    // A new key closes the open group. For example, keys m1, m1, m2 with values 1,
                    // 2, 4 end as months [m1, m2] and values [3.0, 4.0]; the last group is flushed
                    // after the loop.
                    if (!month_prev.equals(month)) {
                        if (month_prev.equals("-1")) {
                            active_ls_data.add(Double.parseDouble(value));
                        } else {
                            System.out.println("Active energy list: ");
                            double sum = 0.0;
                            for (int q = 0; q < active_ls_data.size(); q++) {
                                System.out.println(active_ls_data.get(q));
                                sum += active_ls_data.get(q);
                            }
                            months.add(month_prev);
                            values.add(sum);
                            active_ls_data.clear();
                            active_ls_data.add(Double.parseDouble(value));
                        }
                        month_prev = month;
                    }else {
                        active_ls_data.add(Double.parseDouble(value));
                    }
            }

            // Flushes the last group; if no entry had a kWh consumed line, this adds month "-1"
            // with sum 0.
            double sum = 0.0;
            for(int q=0;q< active_ls_data.size();q++) {
                System.out.println(active_ls_data.get(q));
                sum += active_ls_data.get(q);
            }
            months.add(month_prev);
            values.add(sum);
            active_ls_data.clear();

            System.out.println("Active energy data report");
            for (int l=0;l<months.size();l++){
                System.out.println("month: "+months.get(l));
                System.out.println(values.get(l));
            }

            writer_par.writeNext(new String[]{"ACTIVE ENERGY MONTHLY DATA REPORT"});
            writer_par.writeNext(item1);
            writer_par.writeNext(item2);
            writer_par.writeNext(item3);
            writer_par.writeNext(item4);
            writer_par.writeNext(item6);
            writer_par.writeNext(item5);

            writer_par.writeNext(item8);
            writer_par.writeNext(item9);
            writer_par.writeNext(item10);
            writer_par.writeNext(item11);
            writer_par.writeNext(item12);
            writer_par.writeNext(item7);
            writer_par.writeNext(item7);
            String[] item_ = {"Month","Active Energy (kWh)"};
            writer_par.writeNext(item_);


            // walks back from the latest month, subtracting the consumption of later months from the total energy
            int k=5;
            // k limits the monthly rows: every outer pass and every gap month filled lowers it by
            // one, while idx walks the months from newest to oldest.
            int idx=values.size()-1;
            double active_ls_rev=0.0;
            while(k>=0&&idx>=0) {
                String[] active_energy = new String[2];

                // At idx 0, prev_month is not updated, so it still holds months[0] itself, or ""
                // when there is only one month. The gap rows written after it then carry 0.00 and
                // stop when k falls below zero or previousMonth reaches that value.
                if (idx>0){
                   prev_month=months.get(idx-1);
                }
                System.out.println("prev month:"+prev_month+"curr month:"+months.get(idx));

                // When the previous recorded month is the calendar month just before this one,
                // only this month's row is written; otherwise the months in between are filled.
                if (prev_month.equals(ReportUtils.previousMonth(months.get(idx)))) {
                    // totalEnergy's first token must parse as an int. For example, "5000 x" gives
                    // 5.00 for the newest month, and if that month summed 1.2 the next row shows
                    // 3.80.
                    String[] month_start_time = new String[]{months.get(idx),String.format("%.2f",Integer.parseInt(totalEnergy.split(" ")[0])/1000.0-active_ls_rev)};
                    for (int q1 = 0; q1 < 2; q1++) {
                        active_energy[q1] = month_start_time[q1];
                    }
                    writer_par.writeNext(active_energy);
                    active_ls_rev=active_ls_rev+values.get(idx)*1.0;
                    idx--;
                } else {
                    String[] month_start_time = new String[]{months.get(idx),String.format("%.2f",Integer.parseInt(totalEnergy.split(" ")[0])/1000.0-active_ls_rev)};
                    for (int q1 = 0; q1 < 2; q1++) {
                        active_energy[q1] = month_start_time[q1];
                    }
                    writer_par.writeNext(active_energy);
                    active_ls_rev=active_ls_rev+values.get(idx)*1.0;
                        // fills the months missing between this one and the previous recorded month
                        String current_month=ReportUtils.previousMonth(months.get(idx));
                        // Gap months show the running value, the total less this month and all
                        // later months, except before the oldest month, where they show 0.00.
                        while(!prev_month.equals(current_month)&&k>=0){
                            String[] month_energy;
                            if (idx != 0) {
                                month_energy = new String[]{current_month, String.format("%.2f", Integer.parseInt(totalEnergy.split(" ")[0])/1000.0-active_ls_rev)};
                            } else {
                                month_energy = new String[]{current_month, String.format("%.2f", 0.0)};
                            }
                            for (int q1 = 0; q1 < 2; q1++) {
                                active_energy[q1] = month_energy[q1];
                            }
                            writer_par.writeNext(active_energy);
                            current_month=ReportUtils.previousMonth(current_month);
                            k--;
                        }
                    idx--;
                }
                k--;
            }

        } else {
            // With no entries both CSVs stay empty, yet they are closed, PDFs are requested and
            // "report generated" is returned.
            buffer.append("empty");

        }
        try {
            writer_est.close();
            writer_par.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The PDF base names match the CSV files above, without the ".csv" extension.
        ReportUtils.createPdfFromCsv(context,filepath,MeterController.getInstance(context).getUserName() +"_"+ MeterController.getDeviceId() + "_" + meterSerial + "_loadSurveyReport");
        ReportUtils.createPdfFromCsv(context,filepath,MeterController.getInstance(context).getUserName() +"_"+ MeterController.getDeviceId() + "_" + meterSerial + "_KWHReport");

        return "report generated";
    }

    public void exportToStore(String id, int type) throws CommandException, StoreException {
        // CommandException is thrown here only when the folder is absent and mkdirs fails.
        File file = new File(Environment.getExternalStorageDirectory()+"/store");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw new CommandException("file error: directory creation ");
            }
        }
        BatchWriterFactory batchWriterFactory = new BatchWriterFactory();
        BatchWriter writer = batchWriterFactory.open(context, Environment.getExternalStorageDirectory()+"/store");
        HeaderData header = copyHeader();
        header.refresh();
        int i = getNextWriteOffset();
        // Unlike the text and CSV exports, this walks oldest offset first; id names the saved file
        // and type becomes the MeterData id.
        for (int j = 0; j < i; j++) {
            MeterData meterData = readSurveyFile(j, id, type);
            // A fresh exporter and record are built for each entry and written under
            // entryRecord.getKey().
            GridSnapshotExporter exporter = new GridSnapshotExporter(context);
            EntryRecord entryRecord = new EntryRecord(context);
            entryRecord.setTime(meterData.getEndTime());
            ValueRecord valueRecord = new ValueRecord(context);
            valueRecord.setVoltage(meterData.getVoltage());
            valueRecord.setCurrent(meterData.getCurrent());
            valueRecord.setMaximumDemand(meterData.getMaximumDemand());
            valueRecord.setPowerFactor(meterData.getPowerFactor());
            valueRecord.setFrequency(meterData.getFrequency());
            valueRecord.setKwhConsumed(meterData.getKwhConsumed());
            valueRecord.setKvahConsumed(meterData.getKvahConsumed());
            valueRecord.setCumulativeCount(meterData.getCumulativeCount());
            valueRecord.setInterval(meterData.getInterval());
            valueRecord.setStatus(meterData.getStatus());
            entryRecord.addValue(valueRecord);
            exporter.setSnapshotStore(entryRecord);
            // A CommandException from any entry's read ends the export at that entry.
            writer.write(exporter, entryRecord.getKey());
        }
    }

    public String exportDefault() throws MeterException, CommandException, MeterResponseException {
        // sizeHex is parsed as hex on each call, so changing the static string changes the size
        // passed to loadHeader.
        String data=loadHeader( Integer.parseInt(sizeHex, 16));
        return data;
    }

}
