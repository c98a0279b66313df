package unnamed;

/**
 * A reply packet that did not arrive whole (PacketTransport.readPacket): code 1 no start byte in time,
 * code 2 the body timed out or overflowed the buffer, code 3 the CRC did not match.
 */
public class MeterTimeoutException extends Exception {
    public int code;

    public MeterTimeoutException(int code) {
        super(describe(code));
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static String describe(int code) {
        switch (code) {
            case 1:
                return "Meter did not respond.";
            case 2:
                return "Meter reply incomplete.";
            case 3:
                return "Meter reply CRC mismatch.";
            default:
                return "Meter timeout " + code + ".";
        }
    }
}
