/*
 * Supplies the random serial numbers and the CRC-32 checks used when framing BLE commands.
 * getSerial draws values and asks SerialManage whether each one is already held. The two CRC
 * methods run java.util.zip.CRC32 over a byte array and return the result either as a
 * little-endian hex string or as a raw long.
 */
package com.zenlavex.homemate.ble.utils;

import com.zenlavex.homemate.ble.core.serial.SerialManage;
import com.zenlavex.homemate.util.MyLogger;

import java.util.zip.CRC32;

public class AppTool {
    /**
     * Synchronized on the class, so concurrent callers draw and check serials one at a time. It
     * makes up to five attempts, and if all five hit a serial that SerialManage already holds, the
     * last value drawn is still returned.
     */
    public static synchronized int getSerial() {
        int serial = 0;
        SerialManage serialManage = SerialManage.getInstance();
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
            // Math.random() is in [0,1), so range is in [1, 65537) and the int cast yields 1 to
            // 65536; for example 0.5 gives 32769.0, which becomes 32769.
            double range = Math.random() * 65536.0 + 1.0;//产生范围为1-65536的一个随机值
            serial = (int) range;
            boolean contains = serialManage.isContain(serial);
            if (!contains) {
                break;
            } else {
                MyLogger.commLog().e("getSerial()-3min内使用过serial:"+serial);
            }
        }
        return serial;
    }

    /**
     * 获取crc校验
     *
     * @return string like 00 00 00 00
     */
    public static String getCrc32Little(byte[] src) {
        if (src == null) {
            return null;
        }
        CRC32 crc32 = new CRC32();

        // crc32 string
        crc32.update(src);
        String crc32String = Long.toHexString(crc32.getValue()).toUpperCase();

        StringBuffer stringBuffer = new StringBuffer();
        // Left-pads to eight hex digits; for example, CRC 0x1A2B3C gives "1A2B3C", which becomes
        // "001A2B3C".
        int temp = 8 - crc32String.length();
        for (int index = 0; index < temp; index++) {
            stringBuffer.append("0");
        }
        stringBuffer.append(crc32String);

        //crc data little endian
        int size = stringBuffer.length() / 2;
        StringBuffer littleEndian = new StringBuffer();
        // Reverses the byte pairs, so "001A2B3C" becomes "3C2B1A00": eight hex characters, no
        // separators, lowest byte first.
        for (int i = 0; i < size; i++) {
            littleEndian.append(stringBuffer.substring((size - 1 - i) * 2, (size - i) * 2));
        }
        return littleEndian.toString();
    }

    public static long getCrc32Value(byte[] src) {
        // Null input yields 0 instead of throwing.
        if(src == null){
            return 0;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(src);
        return crc32.getValue();
    }
}
