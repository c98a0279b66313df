package unnamed;

/**
 * A meter reply, or a value to send, that the command cannot use ("?" for a command the meter does
 * not implement, a value out of range, a file that could not be read or written).
 */
public class MeterResponseException extends Exception {
    public MeterResponseException(String message) {
        super(message);
    }
}
