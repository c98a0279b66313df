/*
 * An exception that records which FailureType caused it. It can be built with no message, or with
 * a message that is passed to the superclass.
 */
package unnamed;

/** Exception that carries a {@link FailureType}. */
public class TypedException extends EmptyDetailException {

    public final FailureType failureType;

    public enum FailureType {
        BAD_CONFIG,
        UNAVAILABLE,
        TOO_MANY_REQUESTS;
    }

    public TypedException(FailureType failureType) {
        this.failureType = failureType;
    }

    public TypedException(String s, FailureType failureType) {
        super(s);
        this.failureType = failureType;
    }
}
