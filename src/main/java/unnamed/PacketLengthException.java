package unnamed;

/**
 * A reply payload whose length does not fit the data type asked for.
 */
public class PacketLengthException extends ResponseException {
    public PacketLengthException(String message) {
        super(message);
    }
}
