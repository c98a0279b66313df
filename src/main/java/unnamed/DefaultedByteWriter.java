package unnamed;

public class DefaultedByteWriter extends BaseRequest {

    public DefaultedByteWriter(Channel proxy) {
        super(proxy);
        // Every instance starts its request with this byte, written at construction.
        writeByte((byte) 0x0A);
    }
}
