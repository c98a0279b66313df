/*
 * Pairs one of five ErrorType categories with the Throwable behind it; both are public final,
 * fixed at construction.
 */
package unnamed;

public class ErrorWrapper {
    public final ErrorType type;
    public final Throwable cause;

    public enum ErrorType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }

    public ErrorWrapper(ErrorType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

}
