/*
 * Subclasses FT_EE_Ctrl for one device channel, setting command code 0x0f when constructed.
 */
package unnamed;

import com.ftdi.j2xx.FT_Device;
import com.ftdi.j2xx.FT_EE_Ctrl;

public class DefaultByteConfig extends FT_EE_Ctrl {

    public DefaultByteConfig(FT_Device channel) {
        super(channel);
        setCommandCode((byte) 0x0f);
    }

}
