/*
 * An FT_EE_Ctrl for the given device channel, with its command code set to 12.
 */
package unnamed;

import com.ftdi.j2xx.FT_Device;
import com.ftdi.j2xx.FT_EE_Ctrl;

public class DefaultRequest extends FT_EE_Ctrl {

  public DefaultRequest(FT_Device channel) {
    super(channel);
    setCommandCode((byte) 12);
  }
}
