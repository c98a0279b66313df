/*
 * Computes a 16-bit CRC over a byte array, one bit at a time.
 */
package unnamed;

public class Crc16 {
    // CRC-16 with polynomial 0x1021 and initial value 0, processed MSB first.
    public static int checksum(byte[] data) {
        final int crcSeed = 0x1021;

        int crc = 0x0000;
        for (final byte dataByte : data) {
            for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                boolean bit = ((dataByte >> (7 - bitIndex) & 1) == 1);
                // The old top bit must be read before the shift moves it out of the low 16 bits.
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;

                if (c15 ^ bit)
                    crc ^= crcSeed;
            }
        }
        // The shifts leave bits above bit 15 set in the int, so the mask keeps only the 16-bit
        // result; an empty array returns 0.
        return (crc &= 0xFFFF);
    }
}
