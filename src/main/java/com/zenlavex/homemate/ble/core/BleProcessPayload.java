/*
 * Turns one received raw BLE frame into EventBus events. process checks the minimum length and the
 * CRC32 trailer and decodes the attribute bits in byte 8. parseNormal then decrypts the payload,
 * either with the built-in call or with the BleSecretkey session key, and reads it as UTF-8 JSON.
 * It posts a BlePropertyEvent for property reports and a BleEvent for other replies. parseOTA
 * reads cmd, serial and status as binary fields instead of JSON.
 */
package com.zenlavex.homemate.ble.core;

import com.zenlavex.homemate.ble.constant.BleMode;
import com.zenlavex.homemate.ble.utils.AppTool;
import com.zenlavex.homemate.ble.utils.BleCmdTool;
import com.zenlavex.homemate.ble.utils.ByteUtils;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.BleInfoEvent;
import com.zenlavex.homemate.bo.lock.BlePropertyEvent;
import com.zenlavex.homemate.core.AESCoder;
import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.uart.ParserUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.json.JSONObject;

public class BleProcessPayload {
    private static final String CMD = "cmd";
    private static final String SERIAL = "serial";
    private static final String STATUS = "status";

    public void process(BleMode bleMode, String macAddress, byte[] data) {
        // 13 is nine header bytes (0 to 8) plus the 4-byte CRC, so a 13-byte frame passes this
        // check with an empty payload.
        if (data == null || data.length < 13) {
            MyLogger.commLog().w("message is null or message's length less 4.");
            return;
        }
        MyLogger.hlog().i("整包数据为: " + ParserUtils.parse(data));
        BleInfoEvent bleInfoEvent = new BleInfoEvent();
        bleInfoEvent.info = "完整包->" + ParserUtils.parse(data);
        EventBus.getDefault().post(bleInfoEvent);


        byte[] temp;//不含尾部crc的数据
        try {
            // The last four bytes are compared as hex text, ignoring case, with
            // AppTool.getCrc32Little over all preceding bytes. On a mismatch the frame is only
            // logged and dropped, and no event is posted.
            String crc = StringUtil.bytesToHexString(data, data.length - 4, 4);//最后四个为crc校验
            temp = Arrays.copyOfRange(data, 0, data.length - 4);//不包括最后四个的拷贝
            String reCrc = AppTool.getCrc32Little(temp);
            if (crc != null && crc.equalsIgnoreCase(reCrc)) {
                // Example: if byte 8 is 0xA3 (1010 0011), ackRequire is 1, ackFlag is 0,
                // encryptKey is 1 and fcmd is 3. The masks also strip the sign that Java gives a
                // byte.
                int ackRequire = (data[8] & 0x80) >> 7;//帧命令属性字节的最高位
                int ackFlag = (data[8] & 0x40) >> 6;//帧命令属性字节的次高位
                int encryptKey = (data[8] & 0x20) >> 5;//帧命令属性字节的第三高位
                int fcmd = data[8] & 0x1f;//剩余的五位
                MyLogger.hlog().d("receive data ackRequire:" + ackRequire);
                MyLogger.hlog().d("receive data ackFlag:" + ackFlag);
                MyLogger.hlog().d("receive data encryptKey:" + encryptKey);
                MyLogger.hlog().d("receive data fcmd:" + fcmd);
                // fcmd is only logged and is not passed on, so the command used for routing comes
                // from the JSON.
                parseNormal(macAddress, ackFlag, ackRequire, encryptKey, data);
            } else {
                MyLogger.commLog().e("messageReceived()-crc isn't equal.crc:" + crc + ",reCrc:" + reCrc);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller gets no sign of failure and no
            // event is sent.
            e.printStackTrace();
        }

    }


    //解析普通数据
    private void parseNormal(String macAddress, int ackFlag, int ackRequire, int encryptKey, byte[] data) {
        try {
            byte[] userData = null;
            try {
                // The payload is everything between the 9-byte header and the 4-byte CRC.
                userData = Arrays.copyOfRange(data, 9, data.length - 4);
                // PK frames use the three-argument AESCoder.decrypt call; SK frames hex-decode the
                // cached session key, which BleSecretkey may first load from the database.
                if (encryptKey == BleFrameCmd.PK) {
                    userData = AESCoder.decrypt(userData, "", true);
                } else {
                    String secretkey = BleSecretkey.getCurrentKey();
                    userData = AESCoder.decrypt(userData, StringUtil.hexStringToBytes(secretkey));
                }
            } catch (DecryptException e) {
                MyLogger.hlog().e(e);
            }
            // This stops when decryption leaves no bytes, and nothing is posted.
            if (userData == null) {
                String error = "jsonBytes is null after decrypt.";
                MyLogger.commLog().e(error);
                return;
            }
            String userDataString = ParserUtils.parse(userData);
            MyLogger.hlog().i("jsonBytes:" + userDataString);

            String json = new String(userData, "utf-8");
            MyLogger.hlog().i("receive data payload json:" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Serializing again gives a JSON string for logging and for the event data; the parsed
            // object is still used for the fields.
            json = jsonObject.toString();
            BleInfoEvent bleInfoEvent2 = new BleInfoEvent();
            bleInfoEvent2.info = "解析->" + json;
            EventBus.getDefault().post(bleInfoEvent2);
            MyLogger.hlog().i("receive data payload json after process:" + json);


            // The serial comes from frame bytes 6 and 7 in little-endian order; for example 0x34
            // 0x12 gives 0x1234 (4660).
            long serial = ByteUtils.bytesToIntLittle(data, 6, 2);
            // optInt and optLong return 0 for a missing key, so a payload without cmd, serial or
            // status reports 0 for that field.
            int cmd = jsonObject.optInt(CMD);
            long serailNo = jsonObject.optLong(SERIAL);
            // A mismatch is only logged; the event carries the header serial, not the JSON one.
            if (serial != serailNo) {
                MyLogger.hlog().e("the serial no is not equal: serial:" + serial + ",serialNo:" + serailNo);
            }
            int status = jsonObject.optInt(STATUS);
            // Only the property-report path passes ackRequire; only the base path passes the MAC
            // address.
            if (BleCmdTool.isPropertyReport(cmd)) {
                postReportEvent(cmd, status, serial, ackFlag, ackRequire, json);
            } else {
                postBaseEvent(macAddress, cmd, status, serial, ackFlag, json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void postBaseEvent(String macAddress, int cmd, int status, long serial, int ackFlag, String data) {
        BleEvent baseResult = new BleEvent(serial, data);
        baseResult.setMac(macAddress);
        baseResult.setCmd(cmd);
        baseResult.setStatus(status);
        baseResult.setAckFlag(ackFlag);
        EventBus.getDefault().post(baseResult);
    }

    private void postReportEvent(int cmd, int status, long serial, int ackFlag, int ackRequire, String data) {
        BlePropertyEvent baseResult = new BlePropertyEvent(serial, data);
        baseResult.setCmd(cmd);
        baseResult.setStatus(status);
        baseResult.setAckFlag(ackFlag);
        baseResult.setAckRequire(ackRequire);
        EventBus.getDefault().post(baseResult);
    }


    //解析OTA数据
    private void parseOTA(String macAddress, int ackFlag, int encryptKey, byte[] data) {
        try {
            byte[] temp = null;
            try {
                temp = Arrays.copyOfRange(data, 9, data.length - 4);
                if (encryptKey == BleFrameCmd.PK) {
                    temp = AESCoder.decrypt(temp, "", true);
                } else {
                    String secretkey = BleSecretkey.getCurrentKey();
                    temp = AESCoder.decrypt(temp, StringUtil.hexStringToBytes(secretkey));
                }
            } catch (DecryptException e) {
                MyLogger.hlog().e(e);
            }
            if (temp == null) {
                String error = "jsonBytes is null after decrypt.";
                MyLogger.commLog().e(error);
                return;
            }
            MyLogger.hlog().i("jsonBytes:" + ParserUtils.parse(temp));
            int cmd = ByteUtils.bytesToIntLittle(temp, 0, 1);
            long serial = ByteUtils.bytesToIntLittle(temp, 1, 2);
            int status = ByteUtils.bytesToIntLittle(temp, 3, 1);

            BleInfoEvent bleInfoEvent2 = new BleInfoEvent();
            bleInfoEvent2.info = "解析-> cmd=" + cmd + ",serial="+ serial + ",status=" + status;
            EventBus.getDefault().post(bleInfoEvent2);
            // OTA replies are posted as base events with an empty data string, because there is no
            // JSON to pass on.
            postBaseEvent(macAddress, cmd, status, serial, ackFlag, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
