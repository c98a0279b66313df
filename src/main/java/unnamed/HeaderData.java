package unnamed;

/**
 * The header of a circular log in meter flash (CircularLog): magic number, protocol version, the
 * address of the first data sector, the entries in the write sector, the oldest (read) and
 * current (write) sector, and the CRC of the header.
 */
public class HeaderData {
    public int sectorCount;
    public int magicNumber;
    public short protocolVersion;
    public int dataBlockAddress;
    public short sectorEntryCount;
    public short readSector;
    public short writeSector;
    public short crc;

    public HeaderData(int sectorCount) {
        this.sectorCount = sectorCount;
    }

    /**
     * Brings the sector numbers into the log's range: the meter counts sectors on past the end
     * and wraps them on its next write.
     */
    public HeaderData refresh() {
        if (sectorCount > 0) {
            readSector = (short) (readSector % sectorCount);
            writeSector = (short) (writeSector % sectorCount);
        }
        if (sectorEntryCount < 0) {
            sectorEntryCount = 0;
        }
        return this;
    }

    public int getMagicNumber() { return magicNumber; }
    public void setMagicNumber(int magicNumber) { this.magicNumber = magicNumber; }
    public short getProtocolVersion() { return protocolVersion; }
    public void setProtocolVersion(short protocolVersion) { this.protocolVersion = protocolVersion; }
    public int getDataBlockAddress() { return dataBlockAddress; }
    public void setDataBlockAddress(int dataBlockAddress) { this.dataBlockAddress = dataBlockAddress; }
    public short getSectorEntryCount() { return sectorEntryCount; }
    public void setSectorEntryCount(short sectorEntryCount) { this.sectorEntryCount = sectorEntryCount; }
    public short getReadSector() { return readSector; }
    public void setReadSector(short readSector) { this.readSector = readSector; }
    public short getWriteSector() { return writeSector; }
    public void setWriteSector(short writeSector) { this.writeSector = writeSector; }
    public short getCrc() { return crc; }
    public void setCrc(short crc) { this.crc = crc; }
}
