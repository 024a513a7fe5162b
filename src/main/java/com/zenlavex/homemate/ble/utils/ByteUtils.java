package com.zenlavex.homemate.ble.utils;

/**
 * Little-endian numbers in the BLE lock frames (low byte first).
 */
public class ByteUtils {

    /**
     * Reads length bytes (1 to 4) from offset, low byte first.
     */
    public static int bytesToIntLittle(byte[] bytes, int offset, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    /**
     * Writes the low length bytes (1 to 4) of value at offset, low byte first.
     */
    public static void intToBytesLittle(int value, byte[] bytes, int offset, int length) {
        for (int i = 0; i < length; i++) {
            bytes[offset + i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
    }
}
