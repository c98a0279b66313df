/*
 * Part of the D2XX stand-in (see D2xxManager), not of FTDI's API: a peer that sends every write
 * straight back, for checking the port without a meter stand-in.
 */
package com.ftdi.j2xx;

public class Loopback implements FT_Device.Peer {
    @Override
    public void received(byte[] data, FT_Device device) {
        device.deliver(data);
    }
}
