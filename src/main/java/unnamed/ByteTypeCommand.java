package unnamed;

import com.ftdi.j2xx.FT_Device;
import com.ftdi.j2xx.FT_EE_Ctrl;

/**
 * Represents an ByteType command
 */
public class ByteTypeCommand extends FT_EE_Ctrl {

    /**
     * Constructs an ByteType command.
     *
     * @param channel The channel to send the command on.
     */
    public ByteTypeCommand(final FT_Device channel) {
        super(channel);
        // Command code 15 identifies this request type.
        setCommandCode((byte) 15);
    }
}
