package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Slab tariff table, 26 little-endian bytes as MeterReportFormatter.formatSlabTable reads it:
 * the number of slabs, six prices (paisa), five slab limits (units) and the minimum monthly charge
 * in tens of paisa, two bytes each.
 */
public class SlabInfo {
    public short slabCount;
    public short[] prices = new short[6];
    public short[] limits = new short[5];
    public short minimumCharge;

    /**
     * Reads "count,[prices],[limits],minimum charge"; the numbers inside the brackets are
     * separated by commas or spaces, e.g. "3,[100 200 300],[50 100],20".
     */
    public void parse(String params) throws MeterResponseException {
        Matcher m = Pattern.compile("\\s*(\\d+)\\s*,\\s*\\[([^\\]]*)\\]\\s*,\\s*\\[([^\\]]*)\\]\\s*,\\s*(\\d+)\\s*").matcher(params);
        if (!m.matches()) {
            throw new MeterResponseException("Please enter string in defined format.");
        }
        slabCount = (short) Integer.parseInt(m.group(1));
        fill(prices, m.group(2), "Energy price values count not greater than 6", "Energy price values not greater than 60000");
        fill(limits, m.group(3), "Energy slab values count not greater than 5", "Energy slab values not greater than 60000");
        minimumCharge = (short) Integer.parseInt(m.group(4));
    }

    public static void fill(short[] target, String list, String countError, String valueError) throws MeterResponseException {
        String[] parts = list.trim().isEmpty() ? new String[0] : list.trim().split("[,\\s]+");
        if (parts.length > target.length) {
            throw new MeterResponseException(countError);
        }
        for (int i = 0; i < parts.length; i++) {
            int value = Integer.parseInt(parts[i]);
            if (value > 60000) {
                throw new MeterResponseException(valueError);
            }
            target[i] = (short) value;
        }
    }

    public String describe(Packet packet) {
        ByteBuffer bb = ByteBuffer.wrap(packet.getData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        slabCount = bb.getShort(0);
        for (int i = 0; i < 6; i++) prices[i] = bb.getShort(2 + i * 2);
        for (int i = 0; i < 5; i++) limits[i] = bb.getShort(14 + i * 2);
        minimumCharge = bb.getShort(24);
        return MeterReportFormatter.formatSlabTable(packet);
    }

    public byte[] toBytes() {
        ByteBuffer bb = ByteBuffer.allocate(26);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort(slabCount);
        for (short p : prices) bb.putShort(p);
        for (short l : limits) bb.putShort(l);
        bb.putShort(minimumCharge);
        return bb.array();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("no of slabs: ").append(slabCount).append(" prices: {");
        for (short p : prices) sb.append(' ').append(p & 0xFFFF);
        sb.append(" } limits: {");
        for (short l : limits) sb.append(' ').append(l & 0xFFFF);
        sb.append(" } minimum monthly charge: ").append(minimumCharge * 10);
        return sb.toString();
    }
}
