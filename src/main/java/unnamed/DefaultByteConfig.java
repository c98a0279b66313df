package unnamed;

/**
 * Request whose code byte is always set to 0x0f.
 */
public class DefaultByteConfig extends BaseRequest {

    public DefaultByteConfig(Channel channel) {
        super(channel);
        // Set after super so the channel setup comes first.
        setCode((byte) 0x0f);
    }

}
