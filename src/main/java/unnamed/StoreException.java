package unnamed;

/**
 * The entry store (BatchWriter) could not be opened or written.
 */
public class StoreException extends Exception {
    public StoreException(String message) {
        super(message);
    }
}
