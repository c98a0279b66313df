/*
 * Reads radio packets from meters over a DeviceClient and writes each packet as one row of a CSV
 * file on external storage. exportCsv opens the file under RFAnalysis/<user>/<folder> and writes a
 * header. Then, in each round, it sends a fixed request, reads up to 100 × blockSize bytes one at
 * a time, and keeps the bytes from the first one equal to blockSize onward. It splits the kept
 * bytes into blockSize-long records and decodes each record into 21 columns. Progress goes to
 * MeterController on every pass of the byte loop, and the writer is closed in a finally block
 * whether the rounds finish or a MeterException escapes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.opencsv.AbstractCSVWriter;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class MeterDataExporter {

    public final DeviceClient link;
    public final PacketTransport reader;
    /**
     * Length of one packet record and also the value of the byte that marks where the first record
     * begins. The read limit, record count and record start offsets scale with it, but the field
     * offsets inside a record reach byte 34, so it must stay at least 35.
     */
    public int blockSize = 35;
    public SQLiteDatabase database;
    public Context context;

    public MeterDataExporter(Context context, DeviceClient client, SQLiteDatabase database) {
        this.link = client;
        this.database = database;
        this.context=context;
        this.reader=new PacketTransport(context,client,3000);

    }

    /**
     * Returns "Data collection failed" only when the CSV file cannot be opened; otherwise it
     * returns "Data collection done", even if a round stopped early on a read error. A
     * MeterException with code 1 propagates instead of a return value.
     */
    public String exportCsv( int rounds, String folder,String code) throws MeterException, MeterResponseException, MeterTimeoutException {
        byte[] tap = new byte[]{
                0x0A, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x06, 0x03, 0x11, 0x00, 0x00};
        boolean hasError = false;
        File baseDir ;
        baseDir= new File(Environment.getExternalStorageDirectory() + "/RFAnalysis/"+ MeterController.getInstance(context).getUserName()+"/"+folder);

        if(!baseDir.exists()) {
            baseDir.mkdirs();
        }
        AbstractCSVWriter writer = null;
        try {
            // The name is user_code_date_time.csv, built from the ReportUtils compact formatters;
            // an IOException here ends the export before any row is written.
            File csvFile =new File(baseDir,MeterController.getInstance(context).getUserName()+"_"+code+"_"+ReportUtils.todayCompactDate()+"_"+ReportUtils.currentTimeCompact()+".csv");
            csvFile.setExecutable(true, false);
            writer = new CSVWriter(new FileWriter(csvFile));
        } catch (IOException e) {
            e.printStackTrace();
            return ("Data collection failed");
        }

        // This header fixes the column order, and the decode loop fills sb in exactly this order,
        // so adding a column here needs a matching sb entry and a larger array.
        writer.writeNext(new String[]{"start-character","system-id","origin-id","origin-rssi","origin-network-level","hop-counter","message-counter","latency-counter","packet-type","message-detail","message-data-msb","message-data-lsb","address-data","module-temperature","module-voltage","digital-inputs","analogue-0","analogue-1","hw-version","fw-version","time"});

        byte[] readMeters;
        ArrayList<Byte> result ;
        ArrayList ipaddress=new ArrayList();
        // the first round always runs, even when rounds is below 1
        try {
        for (int count = 0; count == 0 || count < rounds; count++) {

            link.write(tap);
            try {
                Thread.sleep(500);
            }catch(Exception ex){ex.printStackTrace();};
            // Each round starts with an empty buffer and a cleared error flag, so a record never
            // spans two rounds.
            result = new ArrayList<Byte>();
            hasError = false;
            for (int i = 1; i <= 100*blockSize; i++) {

                int sr=1;
                // The progress value grows with the round: (count+1) times the completed blocks,
                // plus the offset in the current block. For example, count 1 and i 40 give 2*35+5
                // = 75, while round 0 at the same i gives 40.
                int valueSlotblock=(count+sr)*((i/blockSize)*blockSize)+i%blockSize;
                try{
                    MeterController.getInstance(context).setProgress(valueSlotblock);
                    if (hasError == true) break;

                    byte data = link.readByte();
                    System.out.println("byte:" + data);
                    // Bytes before the first one equal to blockSize are dropped. Once that byte is
                    // kept, every later byte is kept, including later bytes equal to blockSize.
                    if ((result.size() == 0)) {
                        if (data == (byte) blockSize)
                            result.add(data);
                    } else {
                        result.add(data);
                    }
                }
                catch (MeterException ex) {
                    // Code 1 aborts the whole export, though the finally block still closes the
                    // file. Any other code ends only this round, and the bytes gathered so far are
                    // still decoded.
                    if (ex.getCode() == 1)
                        throw new MeterException(1,context);
                    else
                        hasError = true;
                }

                try{
                    Thread.sleep(2);
                }catch(Exception ex){ex.printStackTrace();};

            }

            System.out.println("while end");

            readMeters=new byte[result.size()];


            int k = 0;
            for (byte b : result) {
                readMeters[k] = b;
                System.out.println("byte read:" + b);

                k++;
            }

            System.out.println("Get result from meters:" + ReportUtils.bytesToHex(readMeters));

            int sizeOfReadMeters = readMeters.length;

            // Integer division drops a trailing partial record: 80 collected bytes give two
            // records, and the last 10 bytes are ignored.
            int lengthOfMeters = (sizeOfReadMeters) / blockSize;
            System.out.println("Length of meters: " + lengthOfMeters);

            for (int countMeters = 0; countMeters < lengthOfMeters; countMeters++) {

                int i = countMeters;
                String[] sb = new String[21];
                int m = 0, m1 = 5 + (i * blockSize);
                int ia = 0 + (i * blockSize), ib = 1 + (i * blockSize), ic = 9 + (i * blockSize),
                        id = 10 + (i * blockSize), ie = 11 + (i * blockSize), ig = 12 + (i * blockSize), ih = 14 + (i * blockSize);
                int ii = 16 + (i * blockSize), ij = 17 + (i * blockSize), ik = 18 + (i * blockSize), il = 19 + (i * blockSize), ip = 20 + (i * blockSize);
                int iq = 24 + (i * blockSize), ir = 25 + (i * blockSize), iu = 26 + (i * blockSize), iv = 27 + (i * blockSize), iw = 29 + (i * blockSize);
                int ix = 31 + (i * blockSize), iy = 33 + (i * blockSize);
                sb[m] = "" + ReportUtils.unsignedByte(readMeters[ia]);//starting character

                sb[m = m + 1] = "" + ReportUtils.unsignedByte(readMeters[ib]);//system id
                MeterAddress ipaddress1=new MeterAddress("255.255.255.255",context);
                // The origin address is little-endian over record bytes 5 to 8. For example, bytes
                // 10,0,0,1 give 10 + (1<<24) = 16777226; the int goes to MeterAddress.setValue,
                // and its toString becomes the origin-id column.
                int ipaddressInt = (ReportUtils.unsignedByte(readMeters[m1]) << 0) +
                        (ReportUtils.unsignedByte(readMeters[m1+1]) << 8) +
                        (ReportUtils.unsignedByte(readMeters[m1+2]) << 16) +
                        (ReportUtils.unsignedByte(readMeters[m1+3]) << 24);
                System.out.println("Address Int:"+ipaddressInt);
                ipaddress1.setValue(ipaddressInt);


                sb[m = m + 1] = ipaddress1.toString();
                ipaddress.add(sb[m]);
                // Unary minus binds before the division, which truncates toward zero: a value of
                // 181 becomes -181/2 = -90.
                sb[m = m + 1] = "" + -ReportUtils.unsignedByte(readMeters[ic]) / 2;
                sb[m = m + 1] = "" + ReportUtils.unsignedByte(readMeters[id]);//origin network level
                sb[m = m + 1] = "" + ReportUtils.unsignedByte(readMeters[ie]);//hop-counter

                // The message counter and, on the next line, the latency counter are big-endian
                // 16-bit values over bytes 12-13 and 14-15; for example, bytes 1,44 give 256+44 =
                // 300.
                sb[m = m + 1] = "" + ((ReportUtils.unsignedByte(readMeters[ig])<<8) + ReportUtils.unsignedByte(readMeters[ig + 1]));
                sb[m = m + 1] = "" + ((ReportUtils.unsignedByte(readMeters[ih])<<8) + ReportUtils.unsignedByte(readMeters[ih + 1]));

                sb[m = m + 1] = "" + ReportUtils.unsignedByte(readMeters[ii]);
                sb[m = m + 1] = "" +  ReportUtils.unsignedByte(readMeters[ij]);
                sb[m = m + 1] = "" +  ReportUtils.unsignedByte(readMeters[ik]);
                sb[m = m + 1] = "" + ReportUtils.unsignedByte(readMeters[il]);
                int temp = (ReportUtils.unsignedByte(readMeters[ip])  << 0) +
                        (ReportUtils.unsignedByte(readMeters[ip+1]) << 8) +
                        (ReportUtils.unsignedByte(readMeters[ip+2]) << 16) +
                        (ReportUtils.unsignedByte(readMeters[ip+3]) << 24);
                System.out.println("address data: "+temp);
                sb[m = m + 1] = "" + temp;

                // Temperature is the byte minus 128, and voltage is the byte times 0.03 as a
                // double, so 150 gives 22 and 110 gives about 3.3.
                sb[m = m + 1] = "" + (ReportUtils.unsignedByte(readMeters[iq]) - 128);
                sb[m = m + 1] = "" + ReportUtils.unsignedByte(readMeters[ir]) * 0.03;
                sb[m = m + 1] = "" +  ReportUtils.unsignedByte(readMeters[iu]);
                sb[m = m + 1] = "" + ((ReportUtils.unsignedByte(readMeters[iv]) << 8)+  ReportUtils.unsignedByte(readMeters[iv+1]));
                sb[m = m + 1] = "" +  ((ReportUtils.unsignedByte(readMeters[iw])<<8)+ ReportUtils.unsignedByte(readMeters[iw+1]));
                sb[m = m + 1] = "" +  ((ReportUtils.unsignedByte(readMeters[ix])<<8)+ ReportUtils.unsignedByte(readMeters[ix+1]));
                sb[m = m + 1] = "" +  (( ReportUtils.unsignedByte(readMeters[iy])<<8)+ReportUtils.unsignedByte(readMeters[iy+1]));

                sb[m = m + 1] = ReportUtils.todayDate()+" "+ReportUtils.currentTime();
                writer.writeNext(sb);
                System.out.println("meter data:");

                for (int j = 0; j < 21; j++) {
                    System.out.println("" + sb[j]);
                }

            }

        }
        System.out.println("Connected meters:");
        for (int o=0;o<ipaddress.size();o++){
            System.out.println((String) ipaddress.get(o));
        }
        } finally {
        try {
            // Closing flushes the buffered rows to the file. An IOException here is only printed
            // and does not change the returned message.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
        return ("Data collection done");
    }

}
