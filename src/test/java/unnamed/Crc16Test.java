package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The frame check that PacketTransport, Packet and CircularLog compare against. */
public class Crc16Test {
    @Test
    public void checksumIsCrc16WithPolynomial1021AndSeedZero() {
        assertEquals(0, Crc16.checksum(new byte[0]));
        // One set bit, shifted in last: the register is 0 until then, so the result is the polynomial.
        assertEquals(0x1021, Crc16.checksum(new byte[] {0x01}));
        // The standard check value of this CRC (XMODEM) over the ASCII digits 1 to 9.
        assertEquals(0x31C3, Crc16.checksum("123456789".getBytes(StandardCharsets.US_ASCII)));
    }
}
