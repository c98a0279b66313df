/*
 * Stand-in for FTDI's D2XX Android library (com.ftdi.j2xx, the vendor's d2xx.jar), which no
 * registry serves. Only the members the app calls. There is no USB chip behind it: the device list
 * holds one device while a FT_Device.Peer is attached (attach(), or the class named by the system
 * property "d2xx.peer"), and that peer answers the bytes the app writes (the meter stand-in plugs
 * in here). With no peer the list is empty and openByIndex returns null, as with no dongle.
 */
package com.ftdi.j2xx;

import android.content.Context;

import java.io.IOException;

public class D2xxManager {
    public static final byte FT_DATA_BITS_8 = 8;
    public static final byte FT_STOP_BITS_1 = 0;
    public static final byte FT_PARITY_NONE = 0;
    public static final short FT_FLOW_NONE = 0;
    public static final byte FT_PURGE_RX = 1;
    public static final byte FT_PURGE_TX = 2;
    public static final byte FT_BITMODE_RESET = 0;

    public static class D2xxException extends IOException {
        public D2xxException(String message) {
            super(message);
        }
    }

    private static D2xxManager instance;
    private static FT_Device.Peer peer;

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    /** Plugs a device in: the next createDeviceInfoList lists it. null unplugs it. */
    public static synchronized void attach(FT_Device.Peer device) {
        peer = device;
    }

    private static synchronized FT_Device.Peer peer() {
        String name = System.getProperty("d2xx.peer");
        if (peer == null && name != null && !name.isEmpty()) {
            try {
                peer = (FT_Device.Peer) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("d2xx.peer " + name, e);
            }
        }
        return peer;
    }

    public int createDeviceInfoList(Context context) {
        return peer() == null ? 0 : 1;
    }

    public FT_Device openByIndex(Context context, int index) {
        FT_Device.Peer device = peer();
        if (device == null || index != 0) {
            return null;
        }
        return new FT_Device(device);
    }
}
