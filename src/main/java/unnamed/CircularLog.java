/*
 * Keeps fixed-size entries in a ring of 4096-byte flash sectors, tracked by a header that holds
 * the read sector, the write sector and how many entries the write sector holds. loadHeader
 * decodes that header from flash and checks its CRC, while writeHeader and readHeader save and
 * restore it as JSON in the app's private "Survey" directory. findBlockAddress turns an entry
 * offset, counted from the read sector, into an absolute flash address, and readBlock uses it to
 * fetch one entry. The static appContext set by the constructor is shared by every instance and is
 * needed by the flash and file methods.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CircularLog {
    public static int SECTOR_SIZE = 4096;
    /**
     * 18 bytes: int magic at 0, short version at 4, int data block address at 6, shorts for entry
     * count, read sector and write sector at 10, 12 and 14, and the CRC in the last two bytes.
     */
    public static int HEADER_SIZE = 0x12;

    public int entriesPerSector;
    public int entrySize;
    public int sectorCount;
    public DeviceFlasher flash;
    public HeaderData header;
    public static Context appContext;
    public int getEntrySize() {
        return entrySize;
    }

    public CircularLog(DeviceFlasher flash, int sectorCount, int entrySize, Context context) {
        System.out.println("circular log constructor called");
        this.flash = flash;
        this.sectorCount = sectorCount;
        this.entrySize = entrySize;
        header = new HeaderData(sectorCount);
        // Integer division, so with entrySize 32 a sector holds 128 entries, and any remainder
        // bytes at a sector's end are never addressed; an entrySize of 0 throws
        // ArithmeticException.
        this.entriesPerSector = SECTOR_SIZE / entrySize;
        // Static, so each new instance replaces the context used by all instances.
        CircularLog.appContext = context;
    }

    /**
     * Serializes the current header as JSON indented by 2 and replaces the file's contents; JSON
     * and I/O failures both surface as MeterResponseException.
     */
    public void writeHeader(String name) throws MeterResponseException {
        JSONObject j = new JSONObject();
        try {
            j.put("magic_number",header.getMagicNumber());
            j.put("protocol_version",header.getProtocolVersion());
            j.put("data_block_address",header.getDataBlockAddress());
            j.put("sector_entry_count",header.getSectorEntryCount());
            j.put("read_sector",header.getReadSector());
            j.put("write_sector",header.getWriteSector());
            j.put("crc",header.getCrc());
            System.out.println("json string data "+j.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new MeterResponseException("Error in Json object creation");
        }
        try {

            ContextWrapper contextWrapper = new ContextWrapper(appContext.getApplicationContext());
            File directory = contextWrapper.getDir("Survey", Context.MODE_PRIVATE);
            File myFile = new File(directory,name);
            FileOutputStream fout = new FileOutputStream(myFile, false);
            fout.write(j.toString(2).getBytes());
            System.out.println("header data write successfully in file");
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new MeterResponseException("file error: write header into file ");
        }
    }

    /**
     * Returns null when the offset lies past the last stored entry, otherwise entrySize bytes read
     * from that entry's address.
     */
    public byte[] readBlock(int offset) throws MeterException {
        int blockAddress = findBlockAddress(offset);

        if (blockAddress == -1) {
            return null;
        } else {
            return flash.readMemory(new MeterAddress(-1, appContext), blockAddress, entrySize,false);
        }
    }

    public HeaderData copyHeader() {
        // Builds a separate HeaderData, so setters called on the returned copy leave this.header
        // unchanged.
        HeaderData copy = new HeaderData(sectorCount);
        copy.setMagicNumber(header.getMagicNumber());
        copy.setProtocolVersion(header.getProtocolVersion());
        copy.setDataBlockAddress(header.getDataBlockAddress());
        copy.setSectorEntryCount(header.getSectorEntryCount());
        copy.setReadSector(header.getReadSector());
        copy.setWriteSector(header.getWriteSector());
        copy.setCrc(header.getCrc());
        return copy;
    }

    // Maps an entry offset, counted from the read sector, to a flash address; -1 if not found.
    public int findBlockAddress(int offset) {
        int searchSector = header.getReadSector();
        int endSector;
        int sectorStartOffset = 0;
        int sectorEndOffset;
        boolean found = false;
        int blockSector = 0;
        int sectorEntryCount;

        // When the read sector is past the write sector the used range wraps, so the end is pushed
        // past sectorCount and indices are reduced with modulo; e.g. sectorCount 8, read 6, write
        // 1 visits 6, 7, 0, 1.
        if (searchSector <= header.getWriteSector()) {
            endSector = header.getWriteSector() + 1;
        } else {
            endSector = sectorCount + header.getWriteSector() + 1;
        }

        while (searchSector < endSector) {
            // Only the write sector is partly filled; every other sector in the range counts as
            // full.
            sectorEntryCount = searchSector % sectorCount == header.getWriteSector() ? (int) header.getSectorEntryCount() : entriesPerSector;
            sectorEndOffset = sectorStartOffset + sectorEntryCount;

            // E.g. 128 entries per sector, read 2, write 3, count 5, offset 130: sector 2 covers
            // 0..127, sector 3 covers 128..132, so the entry is sector 3, local offset 2.
            if (offset < sectorEndOffset) {
                found = true;
                blockSector = searchSector % sectorCount;
                offset -= sectorStartOffset;
                break;
            } else {
                sectorStartOffset = sectorEndOffset;
                searchSector++;
            }
        }

        if (found) {
            // Continuing the example with entrySize 32: 4096*3 + 32*2 + dataBlockAddress = 12352 +
            // base.
            int address = SECTOR_SIZE * blockSector + entrySize * offset + header.getDataBlockAddress();
            System.out.println(blockSector + " , " + offset);
            return address;
        } else return -1;
    }


    /**
     * Counts the stored entries, which is also the offset the next entry will take; e.g. 128 per
     * sector, read 2, write 3, count 5 gives 128*1 + 5 = 133, and a wrapped ring is counted as
     * sectorCount - 1 full sectors.
     */
    public int getNextWriteOffset() {
        if (header.getReadSector() > header.getWriteSector()) {

            return entriesPerSector * (sectorCount - 1) + header.getSectorEntryCount();
        } else if (header.getReadSector() <= header.getWriteSector()) {
            return entriesPerSector * (header.getWriteSector() - header.getReadSector()) + header.getSectorEntryCount();
        } else return -1;
    }
    public void readHeader(String name) throws MeterResponseException {
        String json ;
        try{
            ContextWrapper contextWrapper = new ContextWrapper(appContext.getApplicationContext());
            File directory = contextWrapper.getDir("Survey", Context.MODE_PRIVATE);
            File myFile = new File(directory,name);
            MeterController mc = MeterController.getInstance(appContext);
            CommandLogger mSessionHelper = mc.sessionHelper;
            // The file text comes from the CommandLogger held by the MeterController singleton.
            json= mSessionHelper.readFileText(myFile);
            System.out.println("header data in file  "+json);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new MeterResponseException("file error: load header from file ");
        }
        try
        {
            System.out.println("load header data from file  "+json);
            JSONObject obj = new JSONObject(json);
            header.setMagicNumber(obj.getInt("magic_number"));
            // Going through toString and parseShort accepts the value whether the JSON holds it as
            // a number or as a string.
            header.setProtocolVersion((short) Short.parseShort(obj.get("protocol_version").toString()));
            header.setDataBlockAddress(obj.getInt("data_block_address"));
            header.setSectorEntryCount((short) Short.parseShort(obj.get("sector_entry_count").toString()));
            header.setReadSector((short) Short.parseShort(obj.get("read_sector").toString()));
            header.setWriteSector((short) Short.parseShort(obj.get("write_sector").toString()));
            header.setCrc((short) Short.parseShort(obj.get("crc").toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new MeterResponseException("Error in Json object read");
        }


    }


    public String loadHeader(int startAddress) throws MeterException, MeterResponseException {
        // The header fields are overwritten before the CRC check, so after a mismatch they still
        // hold the unverified values.
        byte[] b = flash.readMemory(new MeterAddress(-1, appContext), startAddress, HEADER_SIZE,false);
        ByteBuffer buff = ByteBuffer.wrap(b);
        System.out.println("buff length  "+buff.limit()+"   Buff   "+buff);
        // Must be set before the absolute gets below, which read in the buffer's current byte
        // order.
        buff.order(ByteOrder.LITTLE_ENDIAN);
        header.setMagicNumber(buff.getInt(0));
        header.setProtocolVersion(buff.getShort(4));
        header.setDataBlockAddress(buff.getInt(6));
        header.setSectorEntryCount(buff.getShort(10));
        header.setReadSector(buff.getShort(12));
        header.setWriteSector(buff.getShort(14));
        header.setCrc(buff.getShort(HEADER_SIZE - 2));

        // The CRC covers the first 16 bytes, and the short cast truncates it to 16 bits so it
        // compares equal with the signed value read from the buffer.
        short computedCrc = (short) Crc16.checksum(
                Arrays.copyOfRange(b, 0, HEADER_SIZE - 2));
        if (computedCrc != header.getCrc()) {
            System.out.println("CRC mismatch in header. computed: " + computedCrc +
                    ", actual: " + header.getCrc());
            throw new MeterResponseException("Header crc and compute crc is not matched");
        } else {
            System.out.println("header updated successfully");
            return "success";
        }

    }
    
}
