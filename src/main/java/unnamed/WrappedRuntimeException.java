/*
 * Unchecked exception that offers the message, message-with-cause and cause-only constructors of
 * RuntimeException.
 */
package unnamed;

public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(String message) {
        super(message);
    }

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
