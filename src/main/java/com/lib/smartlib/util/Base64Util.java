package com.lib.smartlib.util;

import java.util.Base64;

/**
 * Base64 工具 (standard alphabet, padded, no line breaks).
 */
public class Base64Util {
    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
