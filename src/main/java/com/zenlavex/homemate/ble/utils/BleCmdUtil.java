/*
 * Builds the BLE command frames the app sends to the lock, each wrapped as a BleCommandObj. Each
 * public builder takes frame settings from BleFrameCmdUtil, fills a payload object and hands both
 * to a private getCommand. getCommand assigns a serial, turns the payload into JSON or a raw byte
 * block, and calls getCmdBytes. getCmdBytes sets the encryption flag from the current BleSecretkey
 * key, AES-encrypts the payload, and wraps it as 0x55 0xAA, a 4-byte length, a 2-byte serial, one
 * frame byte, the data and a little-endian CRC-32. The serial stored on the result is read back
 * from the finished frame, and the target address is UARTManager's connected device.
 */
package com.zenlavex.homemate.ble.utils;

import com.zenlavex.homemate.ble.core.BaseBleCmd;
import com.zenlavex.homemate.ble.core.BleFrameCmd;
import com.zenlavex.homemate.ble.core.BleFrameCmdUtil;
import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.ble.record.ReadRecordCommand;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleInfoEvent;
import com.zenlavex.homemate.bo.lock.request.BleAddIdentifyInfo;
import com.zenlavex.homemate.bo.lock.request.BleDeviceJoin;
import com.zenlavex.homemate.bo.lock.request.BleOTAStart;
import com.zenlavex.homemate.bo.lock.request.BleQueryUserInfo;
import com.zenlavex.homemate.bo.lock.request.BleSetSsid;
import com.zenlavex.homemate.bo.lock.request.BleTimestamp;
import com.zenlavex.homemate.bo.lock.request.BleUserSync;
import com.zenlavex.homemate.core.AESCoder;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.uart.ParserUtils;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BleCmdUtil {

    /**
     * Fixed bytes around the payload are 2 head + 4 length + 2 serial + 1 frame byte + 4 CRC = 13,
     * so a frame is always 13 bytes longer than its encrypted payload.
     */
    public final static int HEAD_LENGTH = 13;
    public final static int PACKET_HEAD_LENGTH = 2;
    public final static int PACKET_LENGTH = 4;
    public final static int FRAME_LENGTH = 1;
    public final static int SERIAL_LENGTH = 2;
    public final static int CRC_LENGTH = 4;

    //获取密钥
    public static BleCommandObj getKeyCmd() {
        // No payload fields are set here; getCommand fills in cmd and serial before serializing.
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getKeyFrameCmd();
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        return getCommand(baseBleCmd, bleFrameCmd);
    }

    //锁具开始自适应
    public static BleCommandObj getUserIdentifyCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getUserIdentifyFrameCmd();
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        return getCommand(baseBleCmd, bleFrameCmd);
    }

    //时间同步
    public static BleCommandObj getTimeSyncCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getTimeSyncFrameCmd();
        BleTimestamp bleTimestamp = new BleTimestamp();
        // Time zone data and the current UTC time from DateUtil are read when the command is
        // built, not when it is sent.
        bleTimestamp.setZoneDst(DateUtil.getTimeOffset());
        bleTimestamp.setZoneOffset(DateUtil.getZoneOffset());
        int utcTime = DateUtil.getUTCTime();
        bleTimestamp.setTime(utcTime);
        return getCommand(bleTimestamp, bleFrameCmd);
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static BleCommandObj getDeviceInfoCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getQueryDeviceInfoFrameCmd();
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        return getCommand(baseBleCmd, bleFrameCmd);
    }

    /**
     * 进入配网模式
     *
     * @param nkwCmd
     * @return
     */
    public static BleCommandObj getDeviceJoinCmd(int nkwCmd) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getDeviceJoinFrameCmd();
        BleDeviceJoin bleDeviceJoin = new BleDeviceJoin();
        // The nkwCmd argument is passed through unchanged as the join sub-command.
        bleDeviceJoin.setNwkCmd(nkwCmd);
        return getCommand(bleDeviceJoin, bleFrameCmd);
    }

    /**
     * 获取配网状态
     *
     * @return
     */
    public static BleCommandObj getJoinStatusCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getQueryJoinStatusFrameCmd();
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        return getCommand(baseBleCmd, bleFrameCmd);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static BleCommandObj getQueryUserInfoCmd(int userId) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getQueryUserInfoFrameCmd();
        BleQueryUserInfo bleQueryUserInfo = new BleQueryUserInfo();
        // A negative userId leaves the field unset, so the request carries whatever
        // BleQueryUserInfo holds by default.
        if (userId > -1) {
            bleQueryUserInfo.setUserId(userId);
        }
        return getCommand(bleQueryUserInfo,
                bleFrameCmd);
    }

    /**
     * 添加用户
     *
     * @return
     */
    public static BleCommandObj getAddUserCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getAddUserFrameCmd();
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        return getCommand(baseBleCmd,
                bleFrameCmd);
    }

    /**
     * 删除用户
     *
     * @return
     */
    public static BleCommandObj getDeleteUserCmd(int userId) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getDeleteUserFrameCmd();
        BleQueryUserInfo bleQueryUserInfo = new BleQueryUserInfo();
        // Same rule as the query: a negative userId is not written into the payload.
        if (userId > -1) {
            bleQueryUserInfo.setUserId(userId);
        }
        return getCommand(bleQueryUserInfo,
                bleFrameCmd);
    }

    /**
     * 添加识别信息
     *
     * @return
     */
    public static BleCommandObj getAddIdentifyInfoCmd(int userId, String item, String value) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getAddIdentifyInfoFrameCmd();
        BleAddIdentifyInfo bleAddIdentifyInfo = new BleAddIdentifyInfo();
        if (userId > -1) {
            bleAddIdentifyInfo.setUserId(userId);
        }
        // An empty item leaves both item and value unset. Value is attached only for items "pwd1"
        // and "pwd2", so other identify types send no value even when one is passed.
        if (!StringUtil.isEmpty(item)) {
            bleAddIdentifyInfo.setItem(item);
            if ("pwd1".equals(item)
                    || "pwd2".equals(item)) {
                bleAddIdentifyInfo.setValue(value);
            }
        }
        return getCommand(bleAddIdentifyInfo,
                bleFrameCmd);

    }

    /**
     * 删除识别信息
     *
     * @return
     */
    public static BleCommandObj getDeleteIdentifyInfoCmd(int userId, String item) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getDeleteIdentifyInfoFrameCmd();
        BleAddIdentifyInfo bleAddIdentifyInfo = new BleAddIdentifyInfo();
        if (userId > -1) {
            bleAddIdentifyInfo.setUserId(userId);
        }
        // Same userId and item rules as the add variant, but no value is ever sent.
        if (!StringUtil.isEmpty(item)) {
            bleAddIdentifyInfo.setItem(item);
        }
        return getCommand(bleAddIdentifyInfo,
                bleFrameCmd);
    }

    /**
     * 取消指纹输入
     *
     * @return
     */
    public static BleCommandObj getCancelFingerInputCmd(int userId) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getCancelFingerInputFrameCmd();
        BleQueryUserInfo bleQueryUserInfo = new BleQueryUserInfo();
        // A negative userId is left out of the cancel request.
        if (userId > -1) {
            bleQueryUserInfo.setUserId(userId);
        }
        return getCommand(bleQueryUserInfo,
                bleFrameCmd);
    }

    /**
     * 用户信息同步
     *
     * @return
     */

    public static BleCommandObj getUserSyncCmd(List<DoorUserBind> doorUserBinds) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getUserFrameCmd();
        BleUserSync bleUserSync = new BleUserSync();
        // When CollectionUtils reports the list empty, users is left unset instead of being sent
        // as an empty list.
        if (!CollectionUtils.isEmpty(doorUserBinds)) {
            List<BleUserSync.BleUser> bleUsers = new ArrayList<>();
            for (int i = 0; i < doorUserBinds.size(); i++) {
                DoorUserBind doorUserBind = doorUserBinds.get(i);
                BleUserSync.BleUser bleUser = new BleUserSync.BleUser();
                // Each lock user is keyed by the binding's authorized id. Its valid identify
                // entries from DoorUserBindHelper are joined into one string by
                // StringUtil.listToString.
                bleUser.setUserId(doorUserBind.getAuthorizedId());
                List<String> infoList = DoorUserBindHelper.getValidIdentify(doorUserBind);
                String infoArray = StringUtil.listToString(infoList);
                bleUser.setIdentifies(infoArray);
                bleUsers.add(bleUser);
            }
            bleUserSync.setUsers(bleUsers);
        }
        return getCommand(bleUserSync, bleFrameCmd);
    }

    /**
     * 属性上报
     *
     * @param cmd
     * @param serial
     * @return
     */
    public static BleCommandObj getPropertyReportCmd(int cmd, long serial) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getPropertyReportFrameCmd(cmd);
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        // Presetting the serial makes getCommand keep it instead of drawing a new one, unless the
        // caller passes -1, which getCommand treats as unset.
        baseBleCmd.setSerial(serial);
        return getCommand(baseBleCmd, bleFrameCmd);
    }

    /**
     * 握手
     *
     * @return
     */
    public static BleCommandObj getHandShakeCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getHandShakeFrameCmd();
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        return getCommand(baseBleCmd, bleFrameCmd);
    }

    /**
     * 读取记录
     *
     * @return
     */
    public static BleCommandObj getReadRecordCmd(int recordLatestTime) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getReadRecordFrameCmd();
        ReadRecordCommand readRecordCommand = new ReadRecordCommand();
        readRecordCommand.setTime(recordLatestTime);
        return getCommand(readRecordCommand, bleFrameCmd);
    }

    /**
     * OTA升级开始升级
     *
     * @param filesize
     * @param fileCrc
     * @param type
     * @param pktHexSize
     * @return
     */
    public static BleCommandObj getOTAStartCmd(String version, long filesize, long fileCrc, int type, int pktHexSize) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getStartOTAFrameCmd();
        BleOTAStart bleOTAStart = new BleOTAStart();
        bleOTAStart.setVersion(version);
        bleOTAStart.setFileSize(filesize);
        bleOTAStart.setFileCRC(fileCrc);
        bleOTAStart.setType(type);
        bleOTAStart.setPktHexSize(pktHexSize);
        return getCommand(bleOTAStart, bleFrameCmd);
    }

    public static BleCommandObj getOTAUploadCmd(byte[] frame) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getUploadOTAFrameCmd();
        // The OTA chunk goes through the raw byte getCommand, so it is sent as bytes rather than
        // JSON-encoded.
        return getCommand(frame, bleFrameCmd);
    }

    /**
     * 停止OTA升级
     *
     * @return
     */
    public static BleCommandObj getOTAStopCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getStopOTAFrameCmd();
        // Stop uses a hand-built JSON containing only cmd and serial instead of a payload object.
        return getStopCommand(bleFrameCmd);
    }

    /*************************************WiFi配网******************************************************************/

    /**
     * 扫描wifi列表
     * @return
     */
    public static BleCommandObj getScanSsidCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getScanSsidFrameCmd();
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        return getCommand(baseBleCmd, bleFrameCmd);
    }

    /**
     * 连接Wifi
     * @param seq
     * @param pwd
     * @return
     */
    public static BleCommandObj getSetSsidCmd(int seq, String pwd) {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getSetSsidFrameCmd();
        BleSetSsid bleSetSsid = new BleSetSsid();
        bleSetSsid.setSeq(seq);
        bleSetSsid.setPwd(pwd);
        return getCommand(bleSetSsid, bleFrameCmd);
    }


    /**********************************************************************************************************************/


    public static BleCommandObj getClearKeyCmd() {
        BleFrameCmd bleFrameCmd = BleFrameCmdUtil.getClearKeyFrameCmd();
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        return getCommand(baseBleCmd, bleFrameCmd);
    }

    /**
     * Generic JSON path. The serial on the payload object is the one written into the frame, and
     * cmd is copied from bleFrameCmd so the JSON body and the frame header agree.
     */
    private static <T extends BaseBleCmd> BleCommandObj getCommand(T baseBleCmd, BleFrameCmd bleFrameCmd) {
        //serial: assign a new one only when none is set yet
        if (-1L == baseBleCmd.getSerial()) {
            baseBleCmd.setSerial(AppTool.getSerial());
        }

        baseBleCmd.setCmd(bleFrameCmd.getCmd());

        // The whole payload object, including cmd and serial, is serialized through the shared
        // Json instance.
        String json = Json.get().toJson(baseBleCmd);
        BleCommandObj bleCommandObj = new BleCommandObj();
        bleCommandObj.setCmd(bleFrameCmd.getCmd());
        MyLogger.hlog().d("cmd:" + bleFrameCmd.getCmd() + ", payload json length:" + json.length());
        byte[] message = getCmdBytes(baseBleCmd.getSerial(), bleFrameCmd, json);
        bleCommandObj.setMessage(message);
        // Reads the serial back from frame bytes 6 and 7 (little-endian), so the returned object
        // holds the value as it was written into the frame.
        int serial = ByteUtils.bytesToIntLittle(message, 6, 2);
        bleCommandObj.setSerial(serial);
        // Binds the command to whichever device UARTManager reports as connected at build time.
        bleCommandObj.setUid(UARTManager.getInstance().getConnectedAddress());
        return bleCommandObj;
    }

    /**
     * Raw byte path: always draws a fresh serial, and null data becomes an empty array, so the
     * payload is just the 3-byte header.
     */
    private static BleCommandObj getCommand(byte[] baseBleCmd, BleFrameCmd bleFrameCmd) {
        int serial = AppTool.getSerial();
        if (baseBleCmd == null) {
            baseBleCmd = new byte[0];
        }

        BleCommandObj bleCommandObj = new BleCommandObj();
        bleCommandObj.setCmd(bleFrameCmd.getCmd());
        // Payload layout is 1 byte cmd, 2 bytes serial little-endian, then the data; for example,
        // a 100-byte OTA chunk gives a 103-byte payload before encryption.
        byte[] payload = new byte[1 + 2 + baseBleCmd.length];
        ByteUtils.intToBytesLittle(bleFrameCmd.getCmd(), payload, 0, 1);
        ByteUtils.intToBytesLittle(serial, payload, 1, 2);
        System.arraycopy(baseBleCmd, 0, payload, 3, baseBleCmd.length);
        MyLogger.hlog().d("cmd:" + bleFrameCmd.getCmd() + ", payload json:" + ParserUtils.parse(payload));
        // The same serial goes into both the inner payload and the outer frame header.
        byte[] message = getCmdBytes(serial, bleFrameCmd, payload);
        bleCommandObj.setMessage(message);
        int serialOut = ByteUtils.bytesToIntLittle(message, 6, 2);
        bleCommandObj.setSerial(serialOut);
        bleCommandObj.setUid(UARTManager.getInstance().getConnectedAddress());
        return bleCommandObj;
    }

    private static BleCommandObj getStopCommand(BleFrameCmd bleFrameCmd) {

        // Any JSONException is printed and the method returns null.
        JSONObject jsonObject = new JSONObject();
        try {
            int serial = AppTool.getSerial();
            BleCommandObj bleCommandObj = new BleCommandObj();
            bleCommandObj.setCmd(bleFrameCmd.getCmd());
            jsonObject.put("cmd", bleFrameCmd.getCmd());
            jsonObject.put("serial", serial);
            String json = jsonObject.toString();
            MyLogger.wulog().d("cmd:" + bleFrameCmd.getCmd() + ", payload json:" + json);
            byte[] message = getCmdBytes(serial, bleFrameCmd, json);
            bleCommandObj.setMessage(message);
            int serialOut = ByteUtils.bytesToIntLittle(message, 6, 2);
            bleCommandObj.setSerial(serialOut);
            bleCommandObj.setUid(UARTManager.getInstance().getConnectedAddress());
            return bleCommandObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sets the encrypt flag to 1 when BleSecretkey holds a non-empty current key, and to 0
     * otherwise. Only whether a key exists is logged, not the key.
     */
    private static void setEncryptKey(BleFrameCmd bleFrameCmd) {
        String key = BleSecretkey.getCurrentKey();
        MyLogger.hlog().d("setEncryptKey:" + !StringUtil.isEmpty(key));
        bleFrameCmd.setEncryptKey(StringUtil.isEmpty(key) ? 0 : 1);
    }


    /**
     * Called from getCmdBytes, so the encrypt flag is refreshed from BleSecretkey for every frame
     * built.
     */
    public static byte getCmdByte(BleFrameCmd bleFrameCmd) {
        setEncryptKey(bleFrameCmd);
        byte ack_require = (byte) (bleFrameCmd.getAckRequire() & 255);
        byte ack_flag = (byte) (bleFrameCmd.getAckFlag() & 255);
        byte fcmd = (byte) (bleFrameCmd.getFcmd() & 255);
        byte encrypt_key = (byte) (bleFrameCmd.getEncryptKey() & 255);

        // Bit layout is bit 7 ack_require, bit 6 ack_flag, bit 5 encrypt, bits 0-4 fcmd. For
        // example, ack_require 1, ack_flag 0, encrypt 1 and fcmd 3 give 0x80 | 0x20 | 0x03 = 0xA3.
        // The 0x1f mask keeps fcmd out of the flag bits.
        byte cmdByte = (byte) (ack_require << 7 |
                ack_flag << 6 |
                encrypt_key << 5 |
                (byte) (fcmd & 0x1f));
        MyLogger.hlog().d("message ack_req:" + bleFrameCmd.getAckRequire());
        MyLogger.hlog().d("message ack_flag:" + bleFrameCmd.getAckFlag());
        MyLogger.hlog().d("message encrypt:" + bleFrameCmd.getEncryptKey());
        MyLogger.hlog().d("message fcmd:" + bleFrameCmd.getFcmd());
        MyLogger.hlog().d("message cmd:" + bleFrameCmd.getCmd());
        return cmdByte;
    }

    /**
     * [head 2byte] [frame length 4byte] [serial 2byte] [frame 1byte] [encrypted json] [crc 4byte ]
     *
     * @param serial
     * @param bleFrameCmd
     * @param json
     * @return
     */
    public static byte[] getCmdBytes(long serial, BleFrameCmd bleFrameCmd, String json) {
        // Posts a BleInfoEvent naming the cmd on the default EventBus, then passes the UTF-8 bytes
        // to the byte-array overload. An encoding failure returns null.
        try {
            MyLogger.hlog().d("send json length:" + json.length());
            BleInfoEvent bleInfoEvent = new BleInfoEvent();
            bleInfoEvent.info = "发送数据-->cmd:" + bleFrameCmd.getCmd();
            EventBus.getDefault().post(bleInfoEvent);
            byte[] jsonBytes = json.getBytes("utf-8");
            return getCmdBytes(serial, bleFrameCmd, jsonBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getCmdBytes(long serial, BleFrameCmd bleFrameCmd, byte[] jsonBytes) {
        // getCmdByte must run first, because it sets the encrypt flag that the branch below reads.
        byte cmdByte = getCmdByte(bleFrameCmd);
        int encrypt_key = bleFrameCmd.getEncryptKey();

        try {
            // With no session key, the payload is encrypted through the AESCoder overload that
            // takes a string key and a flag. Otherwise the stored hex key is decoded to bytes and
            // used as the key.
            if (encrypt_key == 0) {
                jsonBytes = AESCoder.encrypt(jsonBytes, "", true);
            } else {
                String dkKey = BleSecretkey.getCurrentKey();
                jsonBytes = AESCoder.encrypt(jsonBytes, StringUtil.hexStringToBytes(dkKey));
            }

            // An encrypt failure, whether thrown or returned as null, ends the build with a null
            // frame.
            if (jsonBytes == null) {
                MyLogger.commLog().e("JsonBytes is empty after encrypt.");
                return null;
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            try {
                return null;
            } catch (Exception e1) {
                MyLogger.commLog().e(e1);
            }
        }
        // data frame length
        int frameLength = HEAD_LENGTH + jsonBytes.length;

        byte[] byteBuffer = new byte[frameLength];
        // The fixed head bytes 0x55 0xAA mark the start of the frame.
        byteBuffer[0] = (byte) 0x55;
        byteBuffer[1] = (byte) 0xaa;
        //packet length
        ByteUtils.intToBytesLittle(frameLength, byteBuffer, 2, PACKET_LENGTH);
        //serial
        ByteUtils.intToBytesLittle((int) serial, byteBuffer, 6, SERIAL_LENGTH);
        //frame
        byteBuffer[8] = cmdByte;
        //data
        System.arraycopy(jsonBytes, 0, byteBuffer, 9, jsonBytes.length);

        //crc check exclude 4-byte crc
        byte[] needCheckBuf = new byte[frameLength - CRC_LENGTH];
        // The CRC covers every byte except the last four; for a 45-byte frame it covers bytes 0 to
        // 40 and is written into bytes 41 to 44.
        System.arraycopy(byteBuffer, 0, needCheckBuf, 0, frameLength - CRC_LENGTH);
        String crc = AppTool.getCrc32Little(needCheckBuf);

        // The hex string is already little-endian, so decoding it in order puts the CRC's lowest
        // byte first.
        byte[] crcBytes = StringUtil.hexStringToBytes(crc);
        if(crcBytes.length != 4){
            MyLogger.hlog().e("the crcBytes is error, you should check the app log");
        }
        // The CRC bytes are copied into the tail of the frame using their actual length, even when
        // the check above has logged an error.
        int crcLength = crcBytes.length;
        System.arraycopy(crcBytes, 0, byteBuffer, frameLength - crcLength, crcLength);
        MyLogger.hlog().d("message data length:" + frameLength);
        MyLogger.hlog().d("message serial:" + serial);
        MyLogger.hlog().d("message crc:" + crc);
        return byteBuffer;
    }

}
