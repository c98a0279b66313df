package unnamed;

import com.ftdi.j2xx.FT_Device;
import com.ftdi.j2xx.FT_EE_Ctrl;

import android.hardware.usb.UsbConstants;

public class DeviceRegisterWriter extends FT_EE_Ctrl {

    public static FT_Device device;

    public DeviceRegisterWriter(FT_Device dev) {
        super(dev);
        device = dev;
    }

    /**
     * Writes a value to a register; addresses at or above 0x400 are rejected.
     * The device state is switched for the transfer and restored afterwards.
     */
    @Override
    public boolean writeRegister(short address, short value) {
        // Masking removes sign extension so both values fit the unsigned 16-bit wValue and wIndex
        // fields.
        int wValue = value & 0xffff;
        int wIndex = address & 0xffff;
        if (address >= 0x400)
            return false;

        boolean result = false;
        // The previous state is put back after the transfer, whether the transfer succeeded or
        // not.
        byte old = device.getLatencyTimer();
        device.setLatencyTimer((byte) 0x77);
        // controlTransfer returns the number of bytes moved. With no data stage, a result of 0
        // means success.
        if (device.getConnection().controlTransfer(
                UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                0x91, wValue, wIndex, null, 0, 0) == 0) {
            result = true;
        }
        device.setLatencyTimer(old);
        return result;
    }
}
