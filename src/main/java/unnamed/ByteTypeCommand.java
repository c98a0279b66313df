package unnamed;

/**
 * Represents an ByteType command
 */
public class ByteTypeCommand extends BaseRequest {

    /**
     * Constructs an ByteType command.
     *
     * @param channel The channel to send the command on.
     */
    public ByteTypeCommand(final Channel channel) {
        super(channel);
        // Command code 15 identifies this request type.
        setCommandCode((byte) 15);
    }
}
