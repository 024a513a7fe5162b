/*
 * Truncates a string so its GBK encoding fits a byte budget, appending whole code points while
 * they still fit, so a two-byte character or a surrogate pair is never split.
 */
package com.zenlavex.homemate.util;

import java.io.UnsupportedEncodingException;

/**
 * 按GBK编码的字节数截取字符串，不截断半个汉字
 */
public class CutString {

    public static String substring(String text, int byteCount) throws UnsupportedEncodingException {
        if (text == null || text.getBytes("GBK").length <= byteCount) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int len = ch.getBytes("GBK").length;
            // A Chinese character takes two GBK bytes, so with a budget of 5 a run of three such
            // characters stops after two, at 4 bytes.
            if (bytes + len > byteCount) {
                break;
            }
            sb.append(ch);
            bytes += len;
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
