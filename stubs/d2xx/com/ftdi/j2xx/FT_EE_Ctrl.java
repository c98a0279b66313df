/*
 * Stand-in for FTDI D2XX's EEPROM control base (com.ftdi.j2xx.FT_EE_Ctrl); see D2xxManager. Only
 * what the chip kinds' copies in unnamed (ByteTypeCommand, DefaultByteConfig, DefaultRequest,
 * DefaultedByteWriter, DeviceRegisterWriter, FrameRequest) use: the device, the code byte each kind
 * sets, and the word write a kind overrides. The stand-in device has no EEPROM; the app writes none.
 */
package com.ftdi.j2xx;

public class FT_EE_Ctrl {
    protected final FT_Device mDevice;
    protected byte commandCode;

    public FT_EE_Ctrl(FT_Device device) {
        this.mDevice = device;
    }

    public void setCommandCode(byte code) {
        commandCode = code;
    }

    /** Writes one EEPROM word; the base kind has none to write. */
    public boolean writeRegister(short address, short value) {
        return false;
    }
}
