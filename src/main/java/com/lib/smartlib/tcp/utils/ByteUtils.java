/*
 * Converts text to UTF-8 hex and back, and bytes to hex and back. Output is lower-case, two digits
 * per byte. The readers accept either case and throw IllegalArgumentException on bad input.
 */
package com.lib.smartlib.tcp.utils;

import java.nio.charset.StandardCharsets;

/**
 * 字节工具：text to hex and back, hex to bytes and back.
 */
public class ByteUtils {
    public static String strToHexString(String text) {
        // Null text gives an empty hex string.
        return bytesToHex(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexStringToStr(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf undoes sign extension: byte -85 (0xAB) gives 0xa and 0xb, so "ab".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Null is rejected, and so is an odd length, which cannot split into byte pairs.
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("bad hex: " + hex);
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("bad hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
