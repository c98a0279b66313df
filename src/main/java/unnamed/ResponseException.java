package unnamed;

/**
 * A device reply that could not be read as the answer to the command sent.
 */
public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
