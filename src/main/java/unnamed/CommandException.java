package unnamed;

/**
 * A command whose result could not be stored (a report file or JSON that could not be written or
 * read).
 */
public class CommandException extends Exception {
    public CommandException(String message) {
        super(message);
    }
}
