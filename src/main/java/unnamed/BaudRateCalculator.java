/*
 * Converts a requested baud rate into a divisor word for a 3 MHz or 12 MHz base clock, and
 * converts such a word back into a rate. computeSettings and computeSettings12M split the
 * clock/baud quotient into a 14-bit integer part and a fraction code in bits 14-15. They pick the
 * code from the truncated remainder percentage and set a flag in divisor[1] when the extended
 * fraction table applies. The calculateRate pair inverts that encoding, and the isWithinTolerance
 * pair chains both steps to check that the achieved rate lies close to the request. Callers pass a
 * divisor array of at least two elements, which is written in place.
 */
package unnamed;

public final class BaudRateCalculator {
    
    // divisor[0] receives the integer divisor with the fraction code in bits 14-15,
    // divisor[1] flags the extended fraction table
    public static byte computeSettings(final int baudRate, final int[] divisor, final boolean extendedFractions) {
        // Zero would divide by zero below; -1 means no setting exists, and the array is left
        // untouched.
        if (baudRate == 0) {
            return -1;
        }
        final int integerDivisor = 3000000 / baudRate;
        // Integer parts of 16384 or more do not fit below the fraction bits; for example 3000000 /
        // 150 = 20000 is rejected with -1.
        if ((integerDivisor & 0xFFFFC000) > 0) {
            return -1;
        }
        divisor[0] = integerDivisor;
        byte result = 1;
        divisor[1] = 0;
        // A quotient of 1 whose remainder is at most 3 percent is served by the special divisor 0,
        // which calculateRate maps to the full 3000000. For example, 2900000 gives 100000 * 100 /
        // 2900000 = 3.
        if (divisor[0] == 1 && 3000000 % baudRate * 100 / baudRate <= 3) {
            divisor[0] = 0;
        }
        if (divisor[0] == 0) {
            return 1;
        }
        // Fractional part of 3000000 / baudRate as a truncated percentage; for 9600 the quotient
        // is 312 with remainder 4800, so 4800 * 100 / 9600 = 50.
        final int remainderPercent = 3000000 % baudRate * 100 / baudRate;
        int fractionBits;
        // Each band maps the remainder to the nearest code that calculateRate adds back: 49152
        // means .125, 32768 means .25 and 16384 means .5 in the standard table. At 50 percent,
        // 9600 baud becomes 312 | 16384, which calculateRate decodes to 300000000 / 31250 = 9600.
        if (!extendedFractions) {
            if (remainderPercent <= 6) {
                fractionBits = 0;
            }
            else if (remainderPercent <= 18) {
                fractionBits = 49152;
            }
            else if (remainderPercent <= 37) {
                fractionBits = 32768;
            }
            else if (remainderPercent <= 75) {
                fractionBits = 16384;
            }
            else {
                // Above 75 percent no code is close, so result 0 tells the caller to round the
                // integer part up instead, as isWithinTolerance does.
                fractionBits = 0;
                result = 0;
            }
        }
        else {
            if (remainderPercent <= 6) {
                fractionBits = 0;
            }
            else if (remainderPercent <= 18) {
                fractionBits = 49152;
            }
            else if (remainderPercent <= 31) {
                fractionBits = 32768;
            }
            else if (remainderPercent <= 43) {
                // Bands that set divisor[1] = 1 select the extended table, where codes 0, 16384,
                // 32768 and 49152 stand for .375, .625, .75 and .875.
                divisor[1] = 1;
                fractionBits = 0;
            }
            else if (remainderPercent <= 56) {
                fractionBits = 16384;
            }
            else if (remainderPercent <= 68) {
                divisor[1] = 1;
                fractionBits = 16384;
            }
            else if (remainderPercent <= 81) {
                divisor[1] = 1;
                fractionBits = 32768;
            }
            else if (remainderPercent <= 93) {
                divisor[1] = 1;
                fractionBits = 49152;
            }
            else {
                fractionBits = 0;
                result = 0;
            }
        }
        // The fraction code fills bits 14-15 above the integer part, which the earlier check kept
        // below 16384.
        divisor[0] |= fractionBits;
        return result;
    }
    
    public static byte computeSettings12M(final int baudRate, final int[] divisor) {
        if (baudRate == 0) {
            return -1;
        }
        final int integerDivisor = 12000000 / baudRate;
        if ((integerDivisor & 0xFFFFC000) > 0) {
            return -1;
        }
        byte result = 1;
        // Bit 1 of divisor[1] is set on every path past this point, and bit 0 is ORed in for the
        // extended table, so the flag ends as 2 or 3; calculateRate12M masks bit 1 off before
        // testing.
        divisor[1] = 2;
        // within 3 percent of 12 MHz or 8 MHz use the special divisors 0 and 1
        if (baudRate >= 11640000 && baudRate <= 12360000) {
            divisor[0] = 0;
            return 1;
        }
        if (baudRate >= 7760000 && baudRate <= 8240000) {
            divisor[0] = 1;
            return 1;
        }
        divisor[0] = integerDivisor;
        divisor[1] = 2;
        // For rates between the two special windows, a quotient of 1 within 3 percent also becomes
        // divisor 0; e.g. 11600000 leaves 400000 * 100 / 11600000 = 3.
        if (divisor[0] == 1 && 12000000 % baudRate * 100 / baudRate <= 3) {
            divisor[0] = 0;
        }
        if (divisor[0] == 0) {
            return 1;
        }
        final int remainderPercent = 12000000 % baudRate * 100 / baudRate;
        int fractionBits;
        if (remainderPercent <= 6) {
            fractionBits = 0;
        }
        else if (remainderPercent <= 18) {
            fractionBits = 49152;
        }
        else if (remainderPercent <= 31) {
            fractionBits = 32768;
        }
        else if (remainderPercent <= 43) {
            // The extended bands mirror computeSettings but OR bit 0 into the flag, so bit 1
            // survives.
            divisor[1] |= 1;
            fractionBits = 0;
        }
        else if (remainderPercent <= 56) {
            fractionBits = 16384;
        }
        else if (remainderPercent <= 68) {
            divisor[1] |= 1;
            fractionBits = 16384;
        }
        else if (remainderPercent <= 81) {
            divisor[1] |= 1;
            fractionBits = 32768;
        }
        else if (remainderPercent <= 93) {
            divisor[1] |= 1;
            fractionBits = 49152;
        }
        else {
            fractionBits = 0;
            // As in computeSettings, 0 asks the caller to round the integer part up.
            result = 0;
        }
        divisor[0] |= fractionBits;
        return result;
    }
    
    /**
     * Returns 1 when the achieved rate is within tolerance, 0 when it is not, and -1 when
     * computeSettings finds no setting. A 0 from computeSettings is handled by clearing the
     * fraction bits and adding one to the integer part. For example, with the standard table
     * 1700000 gives quotient 1 at 76 percent, becomes divisor 2 and rate 1500000, so the deviation
     * is 170000000 / 1500000 - 100 = 13 and 0 is returned.
     */
    public static byte isWithinTolerance(final int baudRate, final int[] divisor, final boolean extendedFractions) {
        final byte settings = computeSettings(baudRate, divisor, extendedFractions);
        if (settings == -1) {
            return -1;
        }
        if (settings == 0) {
            divisor[0] = (divisor[0] & 0xFFFF3FFF) + 1;
        }
        final int actualRate = calculateRate(divisor[0], divisor[1], extendedFractions);
        // A deviation of exactly 3 with a zero remainder still counts as within tolerance.
        int deviation;
        int remainder;
        // Deviation is always the larger rate over the smaller, so it is never negative; remainder
        // is the leftover of that percentage division and is zero only when the ratio is exact.
        // For example, 115200 gives divisor 26 and rate 115384, so the deviation is 11538400 /
        // 115200 - 100 = 0.
        if (baudRate > actualRate) {
            deviation = baudRate * 100 / actualRate - 100;
            remainder = baudRate % actualRate * 100 % actualRate;
        }
        else {
            deviation = actualRate * 100 / baudRate - 100;
            remainder = actualRate % baudRate * 100 % baudRate;
        }
        // a deviation above 3 percent is out of tolerance
        return deviation >= 3 && (deviation != 3 || remainder != 0) ? (byte) 0 : (byte) 1;
    }
    
    /**
     * Same check against the 12 MHz encoding, including the round-up on 0 and the -1 passthrough.
     */
    public static final byte isWithinTolerance12M(final int baudRate, final int[] divisor) {
        final byte settings = computeSettings12M(baudRate, divisor);
        if (settings == -1) {
            return -1;
        }
        if (settings == 0) {
            divisor[0] = (divisor[0] & 0xFFFF3FFF) + 1;
        }
        final int actualRate = calculateRate12M(divisor[0], divisor[1]);
        int deviation;
        int remainder;
        if (baudRate > actualRate) {
            deviation = baudRate * 100 / actualRate - 100;
            remainder = baudRate % actualRate * 100 % actualRate;
        }
        else {
            deviation = actualRate * 100 / baudRate - 100;
            remainder = actualRate % baudRate * 100 % baudRate;
        }
        // Below 3 percent, or exactly 3 percent with no leftover, yields 1.
        return deviation >= 3 && (deviation != 3 || remainder != 0) ? (byte) 0 : (byte) 1;
    }
    
    /**
     * Inverts the encoding as rate = 300000000 / (integer * 100 + fraction in hundredths); divisor
     * 0 stands for the undivided 3000000.
     */
    public static final int calculateRate(final int divisor, final int extendedFlag, final boolean extendedFractions) {
        if (divisor == 0) {
            return 3000000;
        }
        int scaledDivisor = (divisor & 0xFFFF3FFF) * 100;
        // The extended table is used only when the caller allows it and the flag is nonzero; code
        // 0 in the standard table adds nothing.
        if (!extendedFractions || extendedFlag == 0) {
            switch (divisor & 0xC000) {
                case 16384: {
                    scaledDivisor += 50;
                    break;
                }
                case 32768: {
                    scaledDivisor += 25;
                    break;
                }
                case 49152: {
                    scaledDivisor += 12;
                    break;
                }
            }
        }
        else {
            switch (divisor & 0xC000) {
                case 0: {
                    scaledDivisor += 37;
                    break;
                }
                case 16384: {
                    scaledDivisor += 62;
                    break;
                }
                case 32768: {
                    scaledDivisor += 75;
                    break;
                }
                case 49152: {
                    scaledDivisor += 87;
                    break;
                }
            }
        }
        // Fractions enter as truncated hundredths, so .125 and .875 become 12 and 87; e.g. 26 with
        // code 0 gives 300000000 / 2600 = 115384.
        return 300000000 / scaledDivisor;
    }
    
    /**
     * In the 12 MHz decoding, divisor values 0 and 1 are the special 12000000 and 8000000 rates,
     * so a plain divisor word of 1 always reads as 8000000.
     */
    public static int calculateRate12M(final int divisor, final int extendedFlag) {
        if (divisor == 0) {
            return 12000000;
        }
        if (divisor == 1) {
            return 8000000;
        }
        int scaledDivisor = (divisor & 0xFFFF3FFF) * 100;
        // Masking with 0xfffd ignores bit 1, so flags 0 and 2 pick the standard table and a flag
        // with bit 0 set picks the extended one.
        if ((extendedFlag & 0xfffd) == 0x0) {
            switch (divisor & 0xC000) {
                case 16384: {
                    scaledDivisor += 50;
                    break;
                }
                case 32768: {
                    scaledDivisor += 25;
                    break;
                }
                case 49152: {
                    scaledDivisor += 12;
                    break;
                }
            }
        }
        else {
            switch (divisor & 0xC000) {
                case 0: {
                    scaledDivisor += 37;
                    break;
                }
                case 16384: {
                    scaledDivisor += 62;
                    break;
                }
                case 32768: {
                    scaledDivisor += 75;
                    break;
                }
                case 49152: {
                    scaledDivisor += 87;
                    break;
                }
            }
        }
        // 1200000000 is 12000000 scaled by 100 to match the hundredths in scaledDivisor.
        return 1200000000 / scaledDivisor;
    }
}
