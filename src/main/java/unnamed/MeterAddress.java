package unnamed;

import android.content.Context;

/**
 * A 32-bit radio address, shown dotted with the high byte first ("10.0.0.1" is 0x0A000001), the
 * order Packet writes it into a frame.
 */
public class MeterAddress {
    public int value;
    public Context context;

    public MeterAddress(int value) {
        this.value = value;
    }

    public MeterAddress(int value, Context context) {
        this.value = value;
        this.context = context;
    }

    /**
     * Takes four dot-separated numbers 0-255; anything else throws MeterResponseException.
     */
    public MeterAddress(String dotted, Context context) throws MeterResponseException {
        this.context = context;
        String[] parts = dotted.trim().split("\\.");
        if (parts.length != 4) {
            throw new MeterResponseException("Invalid meter address " + dotted);
        }
        int result = 0;
        for (String part : parts) {
            int b;
            try {
                b = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                throw new MeterResponseException("Invalid meter address " + dotted);
            }
            if (b < 0 || b > 255) {
                throw new MeterResponseException("Invalid meter address " + dotted);
            }
            result = (result << 8) | b;
        }
        this.value = result;
    }

    /**
     * The broadcast address 255.255.255.255: the meter the dongle reaches answers it, so commands
     * run without a meter address picked first.
     */
    public static MeterAddress getDefault() {
        return new MeterAddress(-1);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MeterAddress && ((MeterAddress) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return ((value >>> 24) & 0xff) + "." + ((value >>> 16) & 0xff) + "." + ((value >>> 8) & 0xff) + "." + (value & 0xff);
    }
}
