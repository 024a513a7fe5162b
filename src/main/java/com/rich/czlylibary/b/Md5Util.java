/*
 * Hashes UTF-8 text with MD5 into 32 upper-case hex digits. A missing MD5 provider becomes
 * IllegalStateException.
 */
package com.rich.czlylibary.b;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名工具。
 */
public class Md5Util {
    /** The MD5 of the UTF-8 text as upper-case hex. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte x : digest) {
                // Masking gives 0..255, so each byte prints as exactly two digits: -85 becomes
                // 171, "AB", and 5 becomes "05".
                sb.append(String.format("%02X", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
