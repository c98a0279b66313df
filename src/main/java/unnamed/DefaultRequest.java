package unnamed;

public class DefaultRequest extends BaseRequest {

  public DefaultRequest(Channel channel) {
    super(channel);
    // Every DefaultRequest carries command code 12.
    setCommandCode((byte) 12);
  }
}
