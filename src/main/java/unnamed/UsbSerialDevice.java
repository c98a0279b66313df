package unnamed;

import android.content.Context;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

/**
 * The USB dongle through FTDI's D2XX driver: the first FTDI device, 8N1 without flow control, at
 * the baud rate saved in "MyPrefs" (9600 until ChangeBaudRate stores one). Reads wait up to
 * timeout milliseconds.
 */
public class UsbSerialDevice implements DeviceClient {
    public Context context;
    public int timeout;
    public D2xxManager manager;
    public FT_Device ftDevice;

    public UsbSerialDevice(Context context, int timeout) {
        this.context = context;
        this.timeout = timeout;
    }

    /** With no device attached openByIndex gives null: that is code 1, the device is not connected. */
    @Override
    public void open() throws MeterException {
        try {
            manager = D2xxManager.getInstance(context);
        } catch (D2xxManager.D2xxException e) {
            throw new MeterException(1, context);
        }
        manager.createDeviceInfoList(context);
        ftDevice = manager.openByIndex(context, 0);
        if (ftDevice == null || !ftDevice.isOpen()) {
            throw new MeterException(1, context);
        }
        // The rate is read here, not through MeterController, which builds this device in its
        // own constructor.
        int baudRate = context.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS).getInt("baudRate", 9600);
        ftDevice.setBitMode((byte) 0, D2xxManager.FT_BITMODE_RESET);
        ftDevice.setBaudRate(baudRate);
        ftDevice.setDataCharacteristics(D2xxManager.FT_DATA_BITS_8, D2xxManager.FT_STOP_BITS_1, D2xxManager.FT_PARITY_NONE);
        ftDevice.setFlowControl(D2xxManager.FT_FLOW_NONE, (byte) 0x0b, (byte) 0x0d);
        ftDevice.purge((byte) (D2xxManager.FT_PURGE_RX | D2xxManager.FT_PURGE_TX));
    }

    @Override
    public void close() {
        if (ftDevice != null) {
            ftDevice.close();
        }
    }

    @Override
    public boolean isOpen() {
        return ftDevice != null && ftDevice.isOpen();
    }

    @Override
    public void setBaudRate(int baudRate) {
        ftDevice.setBaudRate(baudRate);
    }

    @Override
    public void reset() throws MeterException {
        if (!isOpen()) {
            throw new MeterException(1, context);
        }
        ftDevice.purge((byte) (D2xxManager.FT_PURGE_RX | D2xxManager.FT_PURGE_TX));
    }

    @Override
    public byte readByte() throws MeterException {
        if (!isOpen()) {
            throw new MeterException(1, context);
        }
        byte[] b = new byte[1];
        int n = ftDevice.read(b, 1, timeout);
        if (n < 0) {
            throw new MeterException(1, context);
        }
        if (n == 0) {
            throw new MeterException(2, context);
        }
        return b[0];
    }

    @Override
    public int read() throws MeterException {
        if (!isOpen()) {
            throw new MeterException(1, context);
        }
        byte[] b = new byte[1];
        return ftDevice.read(b, 1, 0) == 1 ? b[0] & 0xff : -1;
    }

    @Override
    public void write(byte b) throws MeterException {
        write(new byte[]{b});
    }

    @Override
    public void write(byte[] data) throws MeterException {
        if (!isOpen() || ftDevice.write(data, data.length) != data.length) {
            throw new MeterException(1, context);
        }
    }
}
