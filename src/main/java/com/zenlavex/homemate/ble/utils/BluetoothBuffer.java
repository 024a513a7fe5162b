package com.zenlavex.homemate.ble.utils;

import java.util.Arrays;

/**
 * The bytes received from a BLE lock that are not yet a whole packet: packets arrive in pieces of
 * 20 bytes and are cut out of the front of this buffer.
 */
public class BluetoothBuffer {
    private byte[] mBuffer = new byte[0];

    public synchronized void appendBuffer(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        byte[] grown = Arrays.copyOf(mBuffer, mBuffer.length + data.length);
        System.arraycopy(data, 0, grown, mBuffer.length, data.length);
        mBuffer = grown;
    }

    public synchronized int getBufferSize() {
        return mBuffer.length;
    }

    /**
     * A copy of all the bytes held.
     */
    public synchronized byte[] getBuffer() {
        return mBuffer.clone();
    }

    /**
     * A copy of the first length bytes (all of them when fewer are held).
     */
    public synchronized byte[] getFrontBuffer(int length) {
        return Arrays.copyOf(mBuffer, Math.max(0, Math.min(length, mBuffer.length)));
    }

    /**
     * Drops the first length bytes (all of them when fewer are held).
     */
    public synchronized void releaseFrontBuffer(int length) {
        int n = Math.max(0, Math.min(length, mBuffer.length));
        mBuffer = Arrays.copyOfRange(mBuffer, n, mBuffer.length);
    }

    public synchronized void release() {
        mBuffer = new byte[0];
    }
}
