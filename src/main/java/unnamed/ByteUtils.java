/*
 * Static helpers for hex formatting, byte-range comparison, bounds checking and byte-order
 * reversal. Each method is independent and keeps no state; the hex methods map 4-bit nibbles
 * through the HexDigits table.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ByteUtils {
    @NotNull
    public static final String byteToHex(byte value) {
        // Splits the byte into two nibbles, e.g. -85 (0xAB) gives indexes 10 then 11; the & 15
        // masks off sign extension from the shift.
        return new String(new char[]{HexDigits.getDigits()[(value >> 4) & 15], HexDigits.getDigits()[value & 15]});
    }

    @NotNull
    public static final String intToHex(int value) {
        // Zero returns early, so at least one digit comes back for it.
        if (value == 0) {
            return "0";
        }
        char[] result = new char[8];
        result[0] = HexDigits.getDigits()[(value >> 28) & 15];
        result[1] = HexDigits.getDigits()[(value >> 24) & 15];
        result[2] = HexDigits.getDigits()[(value >> 20) & 15];
        result[3] = HexDigits.getDigits()[(value >> 16) & 15];
        result[4] = HexDigits.getDigits()[(value >> 12) & 15];
        result[5] = HexDigits.getDigits()[(value >> 8) & 15];
        result[6] = HexDigits.getDigits()[(value >> 4) & 15];
        result[7] = HexDigits.getDigits()[value & 15];
        int firstIndex = 0;
        // Skips leading entries equal to '0', so 0x1F yields two characters rather than eight.
        while (firstIndex < 8 && result[firstIndex] == '0') {
            firstIndex++;
        }
        return new String(result, firstIndex, 8 - firstIndex);
    }

    public static final boolean rangesEqual(@NotNull byte[] a, int offset, @NotNull byte[] b, int bOffset, int byteCount) {
        int i = 0;
        while (i < byteCount) {
            if (a[i + offset] != b[i + bOffset]) {
                return false;
            }
            i++;
        }
        return true;
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative if either is, and comparing size - offset with
        // byteCount avoids overflow from adding offset + byteCount. For example, size=10,
        // offset=4, byteCount=7 throws because 6 < 7.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static final int reverseBytesInt(int value) {
        // Moves each byte to the mirrored position, e.g. 0x11223344 becomes 0x44332211; >>> on the
        // top byte avoids sign fill.
        return ((value & 255) << 24) | ((value & -16777216) >>> 24) | ((value & 16711680) >>> 8) | ((value & 65280) << 8);
    }

    public static final short reverseBytesShort(short value) {
        // Masking to 16 bits drops sign extension, so 0x1234 becomes 0x3412 and 0xFF00 becomes
        // 0x00FF.
        int s = value & 65535;
        return (short) (((s & 255) << 8) | ((65280 & s) >>> 8));
    }
}
