/*
 * Turns bytes into upper-case two-digit hex joined by '-', e.g. {0x0A, -1} becomes "0A-FF". Null
 * or empty input gives "".
 */
package com.zenlavex.homemate.uart;

/**
 * Formats BLE bytes for the logs, e.g. {0x68, 0x64} as "68-64".
 */
public class ParserUtils {

    public static String parse(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        // Three chars per byte hold the two digits and a dash.
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            // & 0xFF stops sign extension, so byte -1 prints as "FF" and not "FFFFFFFF".
            String hex = Integer.toHexString(data[i] & 0xFF).toUpperCase();
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
            if (i < data.length - 1) {
                sb.append('-');
            }
        }
        return sb.toString();
    }
}
