package unnamed;

/**
 * A reply that is no valid frame. code: 1 no 0x7E start byte found, 2 the frame did not line up
 * with its length byte in time, 3 checksum mismatch.
 */
public class FrameException extends Exception {
    public final int code;

    public FrameException(int code) {
        super(code == 1 ? "Frame error: start of frame not found"
                : code == 2 ? "Frame error: incomplete frame"
                : code == 3 ? "Frame error: checksum mismatch"
                : "Frame error: " + code);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
