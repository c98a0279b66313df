package unnamed;

import java.nio.ByteBuffer;

/**
 * Time-of-day zones: up to six zone start times. Sent as 16 bytes (number of zones, six hour and
 * minute pairs, three zero bytes); the meter's 17-byte reply adds the TOD enabled flag.
 */
public class TodConfiguration {
    public int zoneCount;
    public int[] hours = new int[6];
    public int[] minutes = new int[6];
    public boolean enabled;

    /**
     * Reads up to six comma-separated start times "HH:MM" (or "HH"); blank entries end the list,
     * e.g. "6:00,18:00,22:30,,,".
     */
    public void parse(String zones) throws MeterResponseException {
        String[] parts = zones.split(",", -1);
        zoneCount = 0;
        for (String part : parts) {
            if (part.trim().isEmpty()) continue;
            if (zoneCount == 6) {
                throw new MeterResponseException("TOD zones count not greater than 6");
            }
            String[] hm = part.trim().split(":");
            try {
                hours[zoneCount] = Integer.parseInt(hm[0].trim());
                minutes[zoneCount] = hm.length > 1 ? Integer.parseInt(hm[1].trim()) : 0;
            } catch (NumberFormatException e) {
                throw new MeterResponseException("Please enter string in defined format.");
            }
            if (hours[zoneCount] > 23 || minutes[zoneCount] > 59) {
                throw new MeterResponseException("Please enter string in defined format.");
            }
            zoneCount++;
        }
    }

    public void parse(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        zoneCount = bb.get(0);
        for (int i = 0; i < 6; i++) {
            hours[i] = bb.get(1 + i * 2);
            minutes[i] = bb.get(2 + i * 2);
        }
        enabled = data.length > 16 && bb.get(16) == 1;
    }

    public byte[] toBytes() {
        byte[] data = new byte[16];
        data[0] = (byte) zoneCount;
        for (int i = 0; i < 6; i++) {
            data[1 + i * 2] = (byte) hours[i];
            data[2 + i * 2] = (byte) minutes[i];
        }
        return data;
    }

    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append("TOD: ").append(enabled ? "enabled" : "disabled").append(nl);
        for (int i = 0; i < zoneCount && i < 6; i++) {
            sb.append("Zone ").append(i + 1).append(" start: ")
                    .append(ReportUtils.twoDigits(hours[i])).append(':').append(ReportUtils.twoDigits(minutes[i])).append(nl);
        }
        return sb.toString();
    }
}
