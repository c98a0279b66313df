package unnamed;

/**
 * Decodes one block load profile entry read from flash, in the layout the meter also sends for
 * BLOCK_LOAD_PROFILE_PACKET (MeterReportFormatter.formatBlockEnergy): a "name : value" line per
 * field.
 */
public class ByteDecoder {
    public String text = "";

    public void decode(byte[] entry) {
        Packet packet = new Packet(null);
        packet.data = entry;
        packet.dataLength = entry.length;
        text = MeterReportFormatter.formatBlockEnergy(packet).trim();
    }

    @Override
    public String toString() {
        return text;
    }
}
