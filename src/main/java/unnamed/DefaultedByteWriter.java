/*
 * An EEPROM control object for the given FTDI device, with command code 0x0A set when it is
 * constructed.
 */
package unnamed;

import com.ftdi.j2xx.FT_Device;
import com.ftdi.j2xx.FT_EE_Ctrl;

public class DefaultedByteWriter extends FT_EE_Ctrl {

    public DefaultedByteWriter(FT_Device proxy) {
        super(proxy);
        setCommandCode((byte) 0x0A);
    }
}
