/*
 * Collects string helpers used across the app: null-tolerant checks and comparisons, phone and
 * email validation and masking for display, and conversions between hex text, bytes and 16-bit
 * big-endian integers. The masking methods rely on the validators, so hideUserNameMiddleWord picks
 * phone or email masking only when the matching pattern accepts the input.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、比较、手机/邮箱校验与遮挡、十六进制与字节互转。
 */
public class StringUtil {

    /**
     * 手机号：11位，以1开头
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    /**
     * Whole integers with an optional leading minus: "-12" matches, but "1.5" and "+3" do not.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^-?\\d+$");

    /**
     * null、空串和"null"都视为空
     */
    public static boolean isEmpty(String str) {
        // The comparison ignores case, so "NULL" also counts as empty.
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 两个都为null也视为相等
     */
    public static boolean isEqual(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    /**
     * 空串与null视为同一文本
     */
    public static boolean isTextEqual(String str1, String str2) {
        // Unlike isEmpty, this does not treat the text "null" as empty.
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        }
        return str1 != null && str1.equals(str2);
    }

    public static boolean isPhone(String str) {
        // The input is trimmed first, so " 13812345678 " counts as a phone number.
        return str != null && PHONE_PATTERN.matcher(str.trim()).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL_PATTERN.matcher(str.trim()).matches();
    }

    public static boolean isNumber(String str) {
        // Unlike isPhone and isEmail, this does no trimming, so " 12" fails.
        return str != null && NUMBER_PATTERN.matcher(str).matches();
    }

    /**
     * 去掉通讯录号码里的空格、横线和国家码+86
     */
    public static String phoneNumberFormat(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        // Separators are removed before the prefix check, so "+86 138-1234-5678" becomes
        // "13812345678"; only one country prefix is stripped.
        String s = phoneNumber.replace(" ", "").replace("-", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.startsWith("0086")) {
            s = s.substring(4);
        }
        return s;
    }

    /**
     * 138****8888
     */
    public static String hidePhoneMiddleNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters: "13812345678" gives "138****5678". At exactly 7
        // characters nothing is hidden; the stars are only inserted.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * ab****@x.com：@前保留前两位
     */
    public static String hideEmailMiddleWord(String email) {
        if (email == null) {
            return null;
        }
        int index = email.indexOf('@');
        // No @, or an @ at position 0, leaves the text unchanged.
        if (index <= 0) {
            return email;
        }
        String name = email.substring(0, index);
        String keep = name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1);
        return keep + "****" + email.substring(index);
    }

    public static String hideUserNameMiddleWord(String userName) {
        if (isEmpty(userName)) {
            return userName;
        }
        if (isPhone(userName)) {
            return hidePhoneMiddleNumber(userName);
        }
        if (isEmail(userName)) {
            return hideEmailMiddleWord(userName);
        }
        // Any other name: "ab" gives "a*" and "abcdef" gives "a****f"; the text "null" was already
        // returned unchanged by the isEmpty check.
        if (userName.length() <= 2) {
            return userName.charAt(0) + "*";
        }
        return userName.charAt(0) + "****" + userName.charAt(userName.length() - 1);
    }

    public static String strApendStr(String str1, String str2) {
        // Null parts count as empty text, so two nulls give "".
        return (str1 == null ? "" : str1) + (str2 == null ? "" : str2);
    }

    /**
     * 用逗号连接
     */
    public static String listToString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            // A null element is appended as the text "null".
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 蓝牙地址统一成大写、冒号分隔的格式
     */
    public static String convertToMac(String address) {
        if (address == null) {
            return null;
        }
        // Removes colon and dash separators and regroups the rest in pairs: "aa-bb-cc" gives
        // "AA:BB:CC". An odd length leaves a single last character, e.g. "ABC" gives "AB:C".
        String hex = address.replace(":", "").replace("-", "").toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                sb.append(":");
            }
            sb.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return new byte[0];
        }
        hexString = hexString.toUpperCase();
        // An odd final character is dropped, e.g. "1a2" gives the single byte 0x1A.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first digit goes into the top nibble: "1A" gives 1 << 4 | 10 = 26.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // The lookup string holds only upper-case letters, so the input must already be upper
        // case, as hexStringToBytes ensures.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        // An empty array also yields null, from the overload below.
        return bytesToHexString(src, 0, src.length);
    }

    /**
     * @param start  开始位置
     * @param length 长度
     */
    public static String bytesToHexString(byte[] src, int start, int length) {
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // If start + length runs past the end, it is clipped to the array length.
        int end = Math.min(src.length, start + length);
        for (int i = start; i < end; i++) {
            // & 0xFF reads the byte as unsigned, so -1 prints as ff and not ffffffff; single
            // digits get a leading 0, e.g. {0x0A} gives "0a".
            String hv = Integer.toHexString(src[i] & 0xFF);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 带空格分隔的十六进制，用于日志
     */
    public static String bytes2HexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            String hex = Integer.toHexString(value & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            // Upper case, with a space after every byte including the last: {0x0A, 0xFF} gives "0A
            // FF ".
            sb.append(hex.toUpperCase()).append(' ');
        }
        return sb.toString();
    }

    /**
     * @param length 长度
     * @param start  开始位置
     */
    public static String bytesToString(byte[] b, int length, int start) {
        // The arguments come as length, then start; a start outside the array gives "".
        if (b == null || start < 0 || start >= b.length) {
            return "";
        }
        int len = Math.min(length, b.length - start);
        // The bytes are decoded with the platform default charset, and length is clipped to what
        // remains after start.
        return new String(b, start, len);
    }

    /**
     * 从start开始读2个字节（高位在前）
     */
    public static int byte2Int(byte[] b, int start) {
        // Reads an unsigned 16-bit big-endian value: {0x12, 0x34} gives 0x1234 = 4660. start + 1
        // must lie inside the array.
        return ((b[start] & 0xFF) << 8) | (b[start + 1] & 0xFF);
    }

    /**
     * 把value的低2字节写到b的start处（高位在前）
     */
    public static void intTobyte(byte[] b, int value, int start) {
        // Only the low 16 bits are kept: 0x12345 writes 0x23 and 0x45. For 0 to 65535 this is the
        // inverse of byte2Int.
        b[start] = (byte) ((value >> 8) & 0xFF);
        b[start + 1] = (byte) (value & 0xFF);
    }
}
