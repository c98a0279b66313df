/*
 * Static helpers for reports. They format the current or a given Calendar as padded date and time
 * strings, and check that a date-time string has the expected shape and ranges. They turn a CSV
 * file into a landscape A4 PDF, report free space and readable sizes, check network status, append
 * text to a file on external storage, and sort several parallel lists by one key list. The methods
 * share no state, and most date helpers pad their fields with twoDigits. Each PDF builder reads
 * the CSV header row first, then makes every later row its own table, and closes the reader and
 * the output stream in a finally block.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportUtils {
    /**
     * Each byte becomes two uppercase hex digits, high nibble first. Masking with 0xFF turns a
     * negative byte such as -1 into 255, which gives "FF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Expects "year/month/day hours:minutes:seconds", which formatDateTimeColon produces. It
     * returns "correct" or the message for the first out-of-range field, checked in the order
     * month, day, hours, minutes, seconds. For example, "2020/13/01 10:00:00" gives the month
     * message. The day range does not depend on the month. A wrong count of separators gives
     * "please do not put extras". A non-numeric field throws NumberFormatException instead of
     * returning a message.
     */
    public static String validateDateTime(String dateTime) {
        Pattern char_pattern = Pattern.compile(" ");
        Matcher matcher = char_pattern.matcher(dateTime);
        int count = 0;
        while ( matcher.find() )
            count++;
        if ( count == 1 ) {
            // The separator count bounds the number of split parts, so index never runs past the
            // array. The empty-string prefill covers a trailing separator, which split drops. For
            // example, "2020/01/01 " leaves an empty time part that then fails the colon count.
            String[] date_time = new String[2];
            for ( int i = 0; i < 2; i++ ) {
                date_time[i] = "";
            }
            int index = 0;
            for ( String s : dateTime.split(" ") ) {
                date_time[index] = s;
                index++;
            }
            char_pattern = Pattern.compile("/");
            matcher = char_pattern.matcher(date_time[0]);
            count = 0;
            while ( matcher.find() )
                count++;
            if ( count == 2 ) {
                String[] date = new String[3];
                for ( int i = 0; i < 3; i++ ) {
                    date[i] = "";
                }
                index = 0;
                for ( String s : date_time[0].split("/") ) {
                    date[index] = s;
                    index++;
                }
                // the year only has to be a number
                Integer.parseInt(date[0]);
                // Two slashes with an empty part between them, as in "2020//05", pass the count
                // but make parseInt("") throw NumberFormatException.
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                char_pattern = Pattern.compile(":");
                matcher = char_pattern.matcher(date_time[1]);
                count = 0;
                while ( matcher.find() )
                    count++;
                if ( count == 2 ) {
                    String[] time = new String[3];
                    for ( int i = 0; i < 3; i++ ) {
                        time[i] = "";
                    }
                    index = 0;
                    for ( String s : date_time[1].split(":") ) {
                        time[index] = s;
                        index++;
                    }
                    int hours = Integer.parseInt(time[0]);
                    int minutes = Integer.parseInt(time[1]);
                    int seconds = Integer.parseInt(time[2]);
                    if ( month > 12 || month < 1 ) {
                        return "please input month value between 1 to 12.";
                    } else {
                        if ( day > 31 || day < 1 ) {
                            return "please input date value between 1 to 31.";
                        } else {
                            if ( hours > 23 || hours < 0 ) {
                                return "please input hour value less than 24.";
                            } else {
                                if ( minutes > 59 || minutes < 0 ) {
                                    return "please input minutes value less than 60.";
                                } else {
                                    if ( seconds > 59 || seconds < 0 ) {
                                        return "please input seconds value less than 60.";
                                    } else {
                                        return "correct";
                                    }
                                }
                            }
                        }
                    }
                } else {
                    return "please do not put extras";
                }
            } else {
                return "please do not put extras";
            }
        } else {
            return "please do not put extras";
        }
    }

    /*
    For this method
    - Font size and bold for header specified
    - Font size and bold for rows specified
    - A csv cell containing <b> is written bold
     */
    public static String createPdfFromCsv(Context context, File saveDirectory, String fileName) {
        // Reads saveDirectory/fileName.csv and writes fileName.pdf into a subfolder of
        // saveDirectory. For example, "rep_a_north" reads rep_a_north.csv and writes
        // north/rep_a_north.pdf. Returns "pdf created" or a short error message; caught exceptions
        // are printed, not thrown.
        final String headerSize = "16";
        final String rowSize = "12";
        final String bold = "<b>";
        CSVReader reader;
        File csv,pdf;
        try {
            csv = new File(saveDirectory,fileName+".csv");
            // fileName needs at least two underscores, or split("_")[2] throws
            // ArrayIndexOutOfBoundsException, which no catch here handles.
            File saveDir = new File(saveDirectory,fileName.split("_")[2]);

            if (!saveDir.exists())
                saveDir.mkdirs();

            pdf = new File(saveDir,fileName+".pdf");
            pdf.setReadable(true);
            pdf.setWritable(true);
            // Opening the reader is the only step in this try that throws IOException, as
            // FileNotFoundException when the CSV is missing.
            reader = new CSVReader(new FileReader(csv));
        } catch (IOException e1) {
            e1.printStackTrace();
            return "csv file reader opening problem";
        }
            Document doc;
        FileOutputStream pdfStream = null;
        try {
            // The margins are given in points, in the order left, right, top, bottom.
            doc = new Document(PageSize.A4.rotate(), 20, -200, 20, 20);
            pdfStream = new FileOutputStream(pdf);
            // The writer has to be attached before doc.open() so that everything added afterwards
            // goes to pdfStream.
            PdfWriter.getInstance(doc,pdfStream);
            doc.open();
            Font headerFont = new Font(Font.FontFamily.UNDEFINED, Float.valueOf(headerSize), Font.BOLD);
            // Header cells use 16-point bold and marked row cells use 12-point bold. Unmarked row
            // cells get Phrase's default font.
            Font rowFont = new Font(Font.FontFamily.UNDEFINED, Float.valueOf(rowSize), Font.BOLD);
            // An empty CSV makes readNext return null, and headers.length then throws a
            // NullPointerException that is not caught here.
            String[] headers = reader.readNext();
            PdfPTable headersTable = new PdfPTable(headers.length);
            headersTable.setHorizontalAlignment(Element.ALIGN_LEFT);
            for (int i = 0; i<headers.length;i++){
                Phrase phrase = new Phrase(headers[i],headerFont);
                PdfPCell pdfCell = new PdfPCell();
                pdfCell.addElement(phrase);
                pdfCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                headersTable.addCell(pdfCell);
            }
            doc.add(headersTable);
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null){
                // Each row becomes its own table with one column per field of that row, so row
                // lengths need not match the header. Tables are added in CSV order.
                PdfPTable rowTable = new PdfPTable(nextLine.length);
                rowTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                for (int k = 0; k<nextLine.length;k++){
                    Phrase phrase = null;
                    // The check uses contains, so a <b> anywhere marks the cell and every
                    // occurrence is removed; "x<b>y" prints "xy" in bold.
                    if (nextLine[k].contains(bold)){
                        String newString = nextLine[k].replace(bold,"");
                        phrase = new Phrase(newString,rowFont);
                    }
                    else {
                        phrase = new Phrase(nextLine[k]);
                    }

                    PdfPCell pdfCell = new PdfPCell();
                    pdfCell.addElement(phrase);
                    rowTable.addCell(pdfCell);
                }
                doc.add(rowTable);
            }
            // Closing the document finishes the PDF. The scan then asks Android's media scanner to
            // index the new file so other apps can see it.
            doc.close();
            MediaScannerConnection.scanFile(context,new String[] {pdf.getAbsolutePath()},
                    null, null);
        } catch (IOException | CsvValidationException e) {
            e.printStackTrace();
            return "Csv file IO Exception";
        } catch (DocumentException e){
            e.printStackTrace();
            return "Pdf document creation problem";
        } finally {
            // closeQuietly accepts the null pdfStream left when the FileOutputStream could not be
            // created.
            closeQuietly(reader);
            closeQuietly(pdfStream);
        }
        return "pdf created";
    }

    /*
    Like createPdfFromCsv, but a row whose first cell contains <w>
    uses fixed column widths instead of evenly divided columns
     */
    public static String createPdfWithWidths(Context context, File saveDirectory, String fileName){
        final String headerSize = "16";
        final String rowSize = "12";
        final String width = "<w>";
        final String bold = "<b>";
        // These are fifteen relative widths summing to 20.6, so the second column gets 3/20.6,
        // about 14.6% of the table width. A marked row fills its table row only when it has
        // exactly 15 cells.
        float[] columnWidthItems = {1,3,1,2,1.3f,1.3f,1.3f,1.3f,1.3f,1.3f,1.3f,1,1,1,1.5f};
        CSVReader reader;
        File csv,pdf;
        try {
            csv = new File(saveDirectory,fileName+".csv");
            // Uses the same folder rule as createPdfFromCsv, so fileName again needs at least two
            // underscores.
            File saveDir = new File(saveDirectory,fileName.split("_")[2]);

            if (!saveDir.exists())
                saveDir.mkdirs();

            pdf = new File(saveDir,fileName+".pdf");
            pdf.setReadable(true);
            pdf.setWritable(true);
            reader = new CSVReader(new FileReader(csv));
        } catch (IOException e1) {
            e1.printStackTrace();
            return "csv file reader opening problem";
        }
        Document doc;
        FileOutputStream pdfStream = null;
        try {
            doc = new Document(PageSize.A4.rotate(), 20, -200, 20, 20);
            pdfStream = new FileOutputStream(pdf);
            PdfWriter.getInstance(doc,pdfStream);
            doc.open();
            Font headerFont = new Font(Font.FontFamily.UNDEFINED, Float.valueOf(headerSize), Font.BOLD);
            Font rowFont = new Font(Font.FontFamily.UNDEFINED, Float.valueOf(rowSize), Font.BOLD);
            String[] headers = reader.readNext();
            PdfPTable headersTable = new PdfPTable(headers.length);
            headersTable.setHorizontalAlignment(Element.ALIGN_LEFT);
            for (int i = 0; i<headers.length;i++){
                Phrase phrase = new Phrase(headers[i],headerFont);
                PdfPCell pdfCell = new PdfPCell();
                pdfCell.addElement(phrase);
                pdfCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                headersTable.addCell(pdfCell);
            }
            doc.add(headersTable);
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null){
                PdfPTable rowTable;
                // Only the first cell is checked. The marker is stripped before any cell is built,
                // so it never prints, but a <w> in a later cell stays in the text.
                if (nextLine[0].contains(width)){
                    nextLine[0] = nextLine[0].replace(width,"");
                    rowTable = new PdfPTable(columnWidthItems);
                    rowTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                }
                else {
                     rowTable = new PdfPTable(nextLine.length);
                    rowTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                }
                for (int k = 0; k<nextLine.length;k++){
                    Phrase phrase = null;
                    if (nextLine[k].contains(bold)){
                        String newString = nextLine[k].replace(bold,"");
                        phrase = new Phrase(newString,rowFont);
                    }
                    else {
                        phrase = new Phrase(nextLine[k]);
                    }

                    PdfPCell pdfCell = new PdfPCell();
                    pdfCell.addElement(phrase);
                    rowTable.addCell(pdfCell);
                }
                doc.add(rowTable);
            }
            doc.close();
            MediaScannerConnection.scanFile(context,new String[] {pdf.getAbsolutePath()},
                    null, null);
        } catch (IOException | CsvValidationException e) {
            e.printStackTrace();
            return "Csv file IO Exception";
        } catch (DocumentException e){
            e.printStackTrace();
            return "Pdf document creation problem";
        } finally {
            closeQuietly(reader);
            closeQuietly(pdfStream);
        }
        return "pdf created";
    }

    /**
     * Skips null and prints, rather than throws, an IOException from close. A failing close in a
     * finally block therefore cannot replace the method's return value.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Joins the lines with their line breaks removed, so "a\nb\n" gives "ab". It decodes with the
     * platform default charset and closes the given stream after the last line.
     */
    public static String readAll( InputStream stream) throws IOException{
        BufferedReader bReader = new BufferedReader(new InputStreamReader(stream));
        String result = "";
        for (String line = bReader.readLine(); line != null; line = bReader.readLine()){
            result += line;
        }
        stream.close();
        return result;
    }
    /**
     * Reads the text after the first '+' as a number of seconds and adds that many seconds to the
     * current time. The three branches only split the same total into hours, minutes and seconds.
     * For example, "UTC+3725" is 62 minutes and 5 seconds, which is added as 1 hour, 2 minutes and
     * 5 seconds. "+90" also works, because split keeps the empty leading part. Text with no '+'
     * throws ArrayIndexOutOfBoundsException.
     */
    public static Calendar calendarAfterOffset(String zoneOffset) {
        Calendar cal = Calendar.getInstance();
        String[] haha = zoneOffset.split("\\+");
        int offset = Integer.parseInt(haha[1]);
        if (offset<60) {
            cal.add(Calendar.SECOND,offset);
        }
        else {
            int remainSec = offset%60;
            int remainMin = offset/60;
            if (remainMin<60){
                cal.add(Calendar.MINUTE,remainMin);
                cal.add(Calendar.SECOND,remainSec);
            }
            else {
                int remainMin2 = remainMin%60;
                int remainHour = remainMin/60;
                cal.add(Calendar.HOUR,remainHour);
                cal.add(Calendar.MINUTE,remainMin2);
                cal.add(Calendar.SECOND,remainSec);
            }
        }
        return cal;
    }

    public static long availableDataBytes(){
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are cast to long before multiplying, so the byte count cannot overflow int.
        long bytesAvailable = (long)stat.getBlockSize() *(long)stat.getAvailableBlocks();
        return bytesAvailable;
    }
    /**
     * Divides by 1024 at most twice with integer division, so the result is truncated and MB is
     * the largest unit. For example, 1536 gives "1 KB", 5,000,000 gives "4 MB" and 5,368,709,120
     * gives "5120 MB". Values under 1024 print with no unit.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    //YYYY/MM/DD HH-MM-SS
    public static String formatDateTimeDash(Calendar calendar){
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+ 1; // return 0-11 for the month
        int year = calendar.get(Calendar.YEAR);
        int hourOfDay= calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        String date = year+"/"+twoDigits(month)+"/"+twoDigits(dayOfMonth);
        String time = twoDigits(hourOfDay)+"-"+twoDigits(minutes)+"-"+twoDigits(seconds);
        return date+" "+time;
    }

    /**
     * Same fields as formatDateTimeDash but with colons in the time, which is the shape
     * validateDateTime accepts.
     */
    public static String formatDateTimeColon(Calendar calendar){
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+ 1;
        int year = calendar.get(Calendar.YEAR);
        int hourOfDay= calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        String date = year+"/"+twoDigits(month)+"/"+twoDigits(dayOfMonth);
        String time = twoDigits(hourOfDay)+":"+twoDigits(minutes)+":"+twoDigits(seconds);
        return date+" "+time;
    }

    public static String todayDate(){
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+ 1; // return 0-11 for the month
        int year = calendar.get(Calendar.YEAR);
        // Today as year-MM-dd, with dashes instead of the slashes used elsewhere.
        return year+"-"+twoDigits(month)+"-"+twoDigits(dayOfMonth);
    }

    public static String todayCompactDate(){
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+ 1; // return 0-11 for the month
        int year = calendar.get(Calendar.YEAR);
        // No separators, so a four-digit year gives eight characters, yyyyMMdd.
        return year+twoDigits(month)+twoDigits(dayOfMonth);
    }

    /**
     * Gives the same output as formatDateTimeColon applied to Calendar.getInstance().
     */
    public static String nowDateTime(){
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+ 1; // return 0-11 for the month
        int year = calendar.get(Calendar.YEAR);
        int hourOfDay= calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        String date = year+"/"+twoDigits(month)+"/"+twoDigits(dayOfMonth);
        String time = twoDigits(hourOfDay)+":"+twoDigits(minutes)+":"+twoDigits(seconds);
        return date+" "+time;
    }

    /**
     * Maps non-overlapping ranges to fixed codes: 4000–5999 gives 16, 3400–3699 gives 49,
     * 3700–3899 gives 55, 3315–3399 gives 48 and 6400–6599 gives 19. Any other number, non-numeric
     * text or null gives 4. For example, "3650" gives 49 and "3900" gives 4.
     */
    public static int mapCode(String bCode) {
        if (isInteger(bCode)) {
            if (Integer.parseInt(bCode) >= 4000 && Integer.parseInt(bCode) < 6000) {
                return 16;
            } else if (Integer.parseInt(bCode) >= 3400 && Integer.parseInt(bCode) < 3700) {
                return 49;
            } else if (Integer.parseInt(bCode) >= 3700 && Integer.parseInt(bCode) < 3900) {
                return 55;
            } else if (Integer.parseInt(bCode) >= 3315 && Integer.parseInt(bCode) < 3400) {
                return 48;
            } else if (Integer.parseInt(bCode) >= 6400 && Integer.parseInt(bCode) < 6600) {
                return 19;
            } else {
                return 4;
            }
        } else
            return 4;
    }

    /**
     * Expects "year/MM" and steps back one month. The month "01" wraps to 12 of the year before,
     * so Y/01 gives (Y-1)/12 and Y/10 gives Y/09. The month part is compared as text, so it must
     * be zero-padded to two digits.
     */
    public static String previousMonth( String currentMonth){
        String previousMonth;
        String monthPart = currentMonth.split("/")[1];
        if (monthPart.equals("01")){
            previousMonth = Integer.parseInt(currentMonth.split("/")[0])-1+"/"+"12";
        }else {
            previousMonth = currentMonth.split("/")[0]+"/"+twoDigits(Integer.parseInt(currentMonth.split("/")[1])-1);
        }
        System.out.println("Result month value:"+previousMonth);
        return previousMonth;
    }

    public static String currentTime(){
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // Current time as HH:mm:ss on the 24-hour clock.
        String time = twoDigits(hours)+":"+twoDigits(minutes)+":"+twoDigits(seconds);
        return time;

    }

    /**
     * Maps a signed byte value in -128..127 to 0..255 by adding 256 to negative values, so -1
     * gives 255 and -128 gives 128. Any other negative int is shifted the same way.
     */
    public static int unsignedByte(int signedByte){
        int unsigned = signedByte;
        if (signedByte<0)
            unsigned = signedByte+256;

        return unsigned;
    }

    /**
     * Only values below 10 get a leading zero. Values of 10 and up, including three-digit ones,
     * are neither padded nor cut.
     */
    public static String twoDigits(int value){
        String strVal = "";
        if (value<10) {
            strVal = "0"+value;
        }
        else
            strVal = ""+value;
        return strVal;
    }

    public static String currentTimeCompact(){
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // Same as currentTime but without colons, HHmmss.
        String time = twoDigits(hours)+twoDigits(minutes)+twoDigits(seconds);
        return time;

    }

    /**
     * True only when there is an active network and it reports connected; no active network gives
     * false. Reading it needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Appends text and a newline to a fixed file at the root of external storage, creating the
     * file first if needed. Any exception is printed and swallowed, so callers never see a
     * failure.
     */
    public static void writeToDataFile(String text){
        try {

            File dataFile = new File(Environment.getExternalStorageDirectory()+"/dataFileJava.txt");
            if (!dataFile.exists()){
                dataFile.createNewFile();
            }
            // The true argument opens the file in append mode, so earlier lines are kept.
            FileOutputStream outputStream = new FileOutputStream(dataFile,true);
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            try {
                writer.append(text+"\n");
            } finally {
                // Closing the writer flushes its buffer to the file; without the close, text could
                // stay unwritten.
                writer.close();
                outputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }




    //ascending :int
    public static void sortByIntAsc( List<Integer> bigList, List<String> firstList,
                             List<Double> middle1List, List<Double> middle2List,
                             List<Integer> middle3List, List<Integer> middle4List,
                              List<String> lastList  ){
        // An exchange sort keyed on bigList: each later key smaller than the one at i is swapped
        // into position i. Every other list gets the same swap, so the values at one index stay
        // together as a row. All lists must be at least as long as bigList, or Collections.swap
        // throws IndexOutOfBoundsException. Equal keys can change order: keys 2, 2, 1 end as 1, 2,
        // 2 with the two 2 rows exchanged.
        for ( int i = 0; i < bigList.size(); i++ ){
            for (int  j = i+1; j < bigList.size();j++){
                // The Integer keys are unboxed for the comparison, so a null key throws
                // NullPointerException.
                if (bigList.get(i)>bigList.get(j)){
                    Collections.swap(bigList,i,j);
                    Collections.swap(firstList,i,j);
                    Collections.swap(middle1List,i,j);
                    Collections.swap(middle2List,i,j);
                    Collections.swap(middle3List,i,j);
                    Collections.swap(middle4List,i,j);
                    Collections.swap(lastList,i,j);
                }
            }
        }
    }

    //descending :double value
    public static void sortByDoubleDesc( List<Double> bigList, List<String> firstList,
                                 List<Double> middle1List, List<Double> middle2List,
                                 List<Integer> middle3List, List<Integer> middle4List,
                                  List<Integer> middle5List, List<String> lastList  ){
        // The same exchange sort and parallel swaps, but larger keys move to the front, and five
        // middle lists follow along.
        for ( int i = 0; i < bigList.size(); i++ ){
            for (int  j = i+1; j < bigList.size();j++){
                if (bigList.get(i)<bigList.get(j)){
                    Collections.swap(bigList,i,j);
                    Collections.swap(firstList,i,j);
                    Collections.swap(middle1List,i,j);
                    Collections.swap(middle2List,i,j);
                    Collections.swap(middle3List,i,j);
                    Collections.swap(middle4List,i,j);
                    Collections.swap(middle5List,i,j);
                    Collections.swap(lastList,i,j);
                }
            }
        }
    }
    //ascending: double value
    public static void sortByDoubleAsc( List<Double> bigList, List<String> firstList,
                                List<String> middle1List, List<Double> middle2List,
                                List<String> middle3List, List<String> lastList ){
        // The ascending version, carrying four middle lists of mixed String and Double types.
        for ( int i = 0; i < bigList.size(); i++ ){
            for (int  j = i+1; j < bigList.size();j++){
                if (bigList.get(i)>bigList.get(j)){
                    Collections.swap(bigList,i,j);
                    Collections.swap(firstList,i,j);
                    Collections.swap(middle1List,i,j);
                    Collections.swap(middle2List,i,j);
                    Collections.swap(middle3List,i,j);
                    Collections.swap(lastList,i,j);
                }
            }
        }
    }


    /**
     * Checks is the given String is a Float number or not.
     *
     * @param input The input String to be checked.
     *
     * @return true if string is a Float numeric and false if a string is not a numeric.
     */
    public static boolean isFloat( String input ) {
        // Float.parseFloat trims surrounding whitespace and accepts forms such as "NaN", "1e3" and
        // "2f". A null input throws NullPointerException, so the input must not be null.
        try {
            Float.parseFloat( input );
            return true;
        } catch( NumberFormatException e ) {
            return false;
        }
    }

    /**
     * Null gives false, since Integer.parseInt(null) throws NumberFormatException. Surrounding
     * spaces, decimal points and values outside int range also give false, while a leading sign is
     * accepted.
     */
    public static boolean isInteger( String strValue){
        try{
            int intValue = Integer.parseInt(strValue);
            return true;
        } catch(NumberFormatException e){
            return  false;
        }
    }
}
