package unnamed;

/**
 * The byte device between the app and the meters: the USB dongle (UsbSerialDevice). PacketTransport
 * frames packets over it, RcShell talks to the radio module through it and MeterDataExporter reads
 * the module's census from it. A read that gets nothing in time throws MeterException code 2; a
 * device that is gone throws code 1.
 */
public interface DeviceClient {
    void open() throws MeterException;

    void close();

    boolean isOpen();

    void setBaudRate(int baudRate);

    /** Drops whatever is waiting in the device's buffers. */
    void reset() throws MeterException;

    byte readByte() throws MeterException;

    /** The next byte already waiting (0-255), or -1 at once if none: the radio module's prompts. */
    int read() throws MeterException;

    void write(byte b) throws MeterException;

    void write(byte[] data) throws MeterException;
}
