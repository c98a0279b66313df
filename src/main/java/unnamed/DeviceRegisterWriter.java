package unnamed;

import android.hardware.usb.UsbConstants;

public class DeviceRegisterWriter extends BaseRequest {

    public static CommandHost device;

    public DeviceRegisterWriter(CommandHost dev) {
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
        byte old = device.getState();
        device.setState((byte) 0x77);
        // controlTransfer returns the number of bytes moved. With no data stage, a result of 0
        // means success.
        if (device.getConnection().controlTransfer(
                UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                0x91, wValue, wIndex, null, 0, 0) == 0) {
            result = true;
        }
        device.setState(old);
        return result;
    }
}
