package unnamed;

public class FrameRequest extends BaseRequest {
	public FrameRequest(Channel channel) {
		super(channel);
		// Every FrameRequest carries command byte 0x0C.
		this.setCommand((byte) 0x0C);
	}
}
