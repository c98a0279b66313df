/*
 * An `FT_EE_Ctrl` for the given device whose command code is set to 0x0C.
 */
package unnamed;

import com.ftdi.j2xx.FT_Device;
import com.ftdi.j2xx.FT_EE_Ctrl;

public class FrameRequest extends FT_EE_Ctrl {
	public FrameRequest(FT_Device channel) {
		super(channel);
		this.setCommandCode((byte) 0x0C);
	}
}
