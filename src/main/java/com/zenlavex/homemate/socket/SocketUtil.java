/*
 * Checks and decodes framed packets. A frame starts with the two bytes "hd", has a length at
 * offset 2, a two-character protocol type at offset 4, a CRC at offsets 6 to 9, a 32-byte session
 * id at offset 10 and a JSON payload from offset 42. progressMessage checks the CRC over the
 * payload, decrypts it with the session's cached key for types "dk" and "pk", and passes the
 * parsed JSON to ProcessPayload with the sender's address. isCanReconnectSocket limits reconnects
 * per IP using the last socket time stored in SocketCache.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.core.AESCoder;
import com.zenlavex.homemate.core.ProcessPayload;
import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.SocketCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class SocketUtil {
    /**
     * Created once per SocketUtil and reused for every decoded message.
     */
    private ProcessPayload mProcessPayload;

    public SocketUtil(Context context) {
        mProcessPayload = new ProcessPayload(context);
    }


    /**
     * 当前Ip是否可以重新连接socket
     *
     * @param ip
     * @return ture可以,false不能
     */
    public static boolean isCanReconnectSocket(String ip) {
        // An empty ip is never limited. Otherwise reconnect is refused only when the stored time
        // is positive, earlier than now and less than 10000 ms ago. With last 1000 and now 5000
        // the gap is 4000, so it returns false; with now 12000 the gap is 11000, so it returns
        // true. A stored time in the future also returns true.
        if (!StringUtil.isEmpty(ip)) {
            long lastSocketTime = SocketCache.getSocketTime(ip);
            long curTime = System.currentTimeMillis();
            if (lastSocketTime > 0 && curTime > lastSocketTime && curTime - lastSocketTime < 10000) {
                return false;
            }
        }
        return true;
    }

    public void progressMessage(Context context, byte[] message, String ip, int port) throws Exception {
        // message must sure 4 head bytes
        if (message != null && message.length >= 4) {
            String HD = StringUtil.bytesToString(message, 2,
                    0);
            if (!"hd".equals(HD)) {
                MyLogger.commLog().e( "head is wrong["
                        + HD + "],head:" + StringUtil.bytesToHexString(message));
            } else {
                boolean canWriteLog=true;
                // Frames that declare a length under 42 are dropped, and length 18 is dropped
                // without logging.
                int len = StringUtil.byte2Int(message,2);
                if (len < 42) {//len should be >= 42
                    if(len==18){//HB socket
                        canWriteLog=false;
                    }
                    if(canWriteLog){
                        MyLogger.commLog().e( "length is wrong.len["
                                + len + "]");
                    }
                } else {
                    try {
                        String protocolType = StringUtil.bytesToString(message,2,4);
                        String crc = StringUtil.bytesToHexString(message, 6,4);
                        String sessionId = StringUtil.bytesToString(message, 32,
                                10);
                        // A message shorter than 42 bytes whose declared length is at least 42
                        // makes copyOfRange throw, and the outer catch logs it.
                        byte[] jsonByte = Arrays.copyOfRange(message,42,message.length);
                        String json = new String(jsonByte, "utf-8");
                        // The CRC is computed over the payload as received, before any decryption,
                        // and compared case-insensitively with the header value.
                        String reCrc = AppTool.getCrc32(jsonByte);
                        // qa frames are still processed; only their logging is turned off.
                        if("qa".equals(protocolType)){
                            canWriteLog=false;
                        }
                        if (canWriteLog) {
                            MyLogger.commLog().i( "protocolType["+protocolType+"],crc:" + crc + ",sessionId:"
                                    + sessionId + ",jsonLen:" + jsonByte.length + ",ip:" + ip + ",port:" +
                                    port);
                        }

                        if (crc != null && crc.equalsIgnoreCase(reCrc)) {
                            boolean encrypt = false;
                            if (protocolType.equals("dk") || protocolType.equals("pk")) {
                                encrypt = true;
                            }
                            String secretKey = KeyCache.getSecretKey(context, sessionId);
                            if (encrypt) {
                                // An empty key only causes a warning; decryption is still tried
                                // with it.
                                if (StringUtil.isEmpty(secretKey)) {
                                    MyLogger.commLog().w( "key:" + secretKey + ",sessionId:" + sessionId +
                                            ",ip:" + ip);
                                }
                                try {
                                    jsonByte = AESCoder.decrypt(jsonByte, secretKey, AppTool.isPk
                                            (protocolType));
                                } catch (DecryptException e) {
                                    e.printStackTrace();
                                    MyLogger.commLog().e(e);
                                }
                                if (jsonByte == null) {
                                    MyLogger.commLog().e( "jsonBytes is null after decrypt.");
                                    return ;
                                }
                                json = new String(jsonByte, "utf-8");
                                if (canWriteLog) {
                                    MyLogger.commLog().json(json, 4);
                                }
                            }
                            // Unencrypted types arrive here with the json string built from the
                            // raw payload above.
                            mProcessPayload.process(new JSONObject(json), sessionId, ip, port);
                        } else {
                            if (canWriteLog) {
                                MyLogger.commLog().e( "messageReceived()-crc isn't equal.crc:" + crc +
                                        ",reCrc:" + reCrc);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
        } else {
            MyLogger.commLog().w( "message is null or message's length less 4.");
        }
    }
}
