package unnamed;

public class EmptyDetailException extends Exception {

    /**
     * Deprecated; getMessage returns null for this form, unlike the message constructor below.
     */
    @Deprecated
    public EmptyDetailException() {
    }

    /**
     * Constructor for EmptyDetailException.
     *
     * @param message the detail message, which must not be empty; it is saved for later retrieval
     *				  by the {@link #getMessage()} method.
     */
    public EmptyDetailException(final String message) {
        super(tw0.g(message, "Detail message must not be empty"));
    }
}
