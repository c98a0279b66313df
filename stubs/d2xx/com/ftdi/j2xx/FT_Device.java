/*
 * Stand-in for FTDI's D2XX device handle (com.ftdi.j2xx.FT_Device); see D2xxManager. Bytes the app
 * writes go to the attached Peer, which answers by deliver(), filling the receive queue that read
 * takes from.
 */
package com.ftdi.j2xx;

import java.util.ArrayDeque;

public class FT_Device {

    /** What sits behind the USB port: it gets every write and answers through deliver(). */
    public interface Peer {
        void received(byte[] data, FT_Device device);
    }

    private final Peer peer;
    private final ArrayDeque<Byte> rx = new ArrayDeque<>();
    private boolean open = true;
    private int baudRate = 9600;
    private byte latencyTimer = 16;

    FT_Device(Peer peer) {
        this.peer = peer;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void close() {
        open = false;
        rx.clear();
        notifyAll();
    }

    public synchronized boolean setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        return open;
    }

    public synchronized int getBaudRate() {
        return baudRate;
    }

    public synchronized byte getLatencyTimer() {
        return latencyTimer;
    }

    public synchronized boolean setLatencyTimer(byte latency) {
        latencyTimer = latency;
        return open;
    }

    /** The USB connection for control transfers: none, as the device behind is a Peer, not USB. */
    public android.hardware.usb.UsbDeviceConnection getConnection() {
        return null;
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return isOpen();
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return isOpen();
    }

    public boolean setBitMode(byte mask, byte bitMode) {
        return isOpen();
    }

    public synchronized boolean purge(byte flags) {
        if ((flags & D2xxManager.FT_PURGE_RX) != 0) {
            rx.clear();
        }
        return open;
    }

    /** Waits up to waitMs for length bytes; returns how many it got (0 on timeout, -1 if closed). */
    public synchronized int read(byte[] data, int length, long waitMs) {
        if (!open) {
            return -1;
        }
        long end = System.currentTimeMillis() + waitMs;
        while (rx.size() < length && open) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        int n = Math.min(length, rx.size());
        for (int i = 0; i < n; i++) {
            data[i] = rx.poll();
        }
        return n;
    }

    public int write(byte[] data, int length) {
        if (!isOpen()) {
            return -1;
        }
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        peer.received(copy, this);
        return length;
    }

    /** Called by the peer: bytes that arrive from the device side. */
    public synchronized void deliver(byte[] data) {
        for (byte b : data) {
            rx.add(b);
        }
        notifyAll();
    }
}
