/*
 * Holds one prebuilt static BleFrameCmd for each outgoing command, and each getter returns that
 * shared instance rather than a new one. Every instance is built as a non-ack frame with fcmd set
 * to the value of PK (0) and encryptKey left at 0. All of them require an ack except the
 * fingerprint-report template. That template is reused for any reported command id, so whatever a
 * caller sets on a returned object, through getPropertyReportFrameCmd or a setter, stays on it and
 * is seen by every later caller.
 */
package com.zenlavex.homemate.ble.core;

public class BleFrameCmdUtil {
    /**
     * The fourth argument here is fcmd, so passing BleFrameCmd.PK makes fcmd 0; the encryption
     * mode is not set by any of these constructions.
     */
    static BleFrameCmd requestKeyFrameCmd = new BleFrameCmd(BleCmd.CMD_REQUEST_KEY,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd userIdentifyFrameCmd = new BleFrameCmd(BleCmd.CMD_USER_IDENTIFY,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd timeSyncFrameCmd = new BleFrameCmd(BleCmd.CMD_TIMESTAMP_SYNCHRONIZATION,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd queryDeviceInfoFrameCmd = new BleFrameCmd(BleCmd.CMD_QUERY_DEVICE_INFO,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd deviceJoinFrameCmd = new BleFrameCmd(BleCmd.CMD_DEVICE_JOIN,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd queryJoinStatusFrameCmd = new BleFrameCmd(BleCmd.CMD_QUERY_JOIN_STATUS,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd queryUserInfoFrameCmd = new BleFrameCmd(BleCmd.CMD_QUERY_USER_INFO,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd addUserFrameCmd = new BleFrameCmd(BleCmd.CMD_ADD_USER,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd deleteUserFrameCmd = new BleFrameCmd(BleCmd.CMD_DELETE_USER,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd addIdentifyInfoFrameCmd = new BleFrameCmd(BleCmd.CMD_ADD_IDENTIFY_INFO,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd deleteIdentifyInfoFrameCmd = new BleFrameCmd(BleCmd.CMD_DELETE_IDENTIFY_INFO,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd cancelFingerInputFrameCmd = new BleFrameCmd(BleCmd.CMD_CANCEL_FINGER_INPUT,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    /**
     * This is the only template built with NEEDLESS_ACK_REQUIRE (ackRequire 0), and
     * getPropertyReportFrameCmd overwrites its cmd on each call.
     */
    static BleFrameCmd addFingerReportFrameCmd = new BleFrameCmd(BleCmd.CMD_ADD_FINGER_REPORT,
            BleFrameCmd.NEEDLESS_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    /**
     * Its command id is 0xAA (170), which is above the five-bit fcmd range, but it is stored only
     * in cmd, not in fcmd.
     */
    static BleFrameCmd handShakeFrameCmd = new BleFrameCmd(BleCmd.CMD_HAND_SHAKE,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);

    //OTA
    static BleFrameCmd startOTAFrameCmd = new BleFrameCmd(BleCmd.CMD_OTA_START,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd uploadOTAFrameCmd = new BleFrameCmd(BleCmd.CMD_OTA_UPLOAD,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd stopOTAFrameCmd = new BleFrameCmd(BleCmd.CMD_OTA_STOP,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);

    //WiFi
    static BleFrameCmd scanSsidFrameCmd = new BleFrameCmd(BleCmd.CMD_SCAN_SSID,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);
    static BleFrameCmd setSsidFrameCmd = new BleFrameCmd(BleCmd.CMD_SET_SSID,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);

    //密钥清除
    static BleFrameCmd clearKeyFrameCmd = new BleFrameCmd(BleCmd.CMD_CLEAR_KEY,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);

    //记录读取
    static BleFrameCmd readRecordFrameCmd = new BleFrameCmd(BleCmd.CMD_READ_RECORD,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);

    //刷新
    static BleFrameCmd userSyncFrameCmd = new BleFrameCmd(BleCmd.CMD_SYNC_USER,
            BleFrameCmd.NEED_ACK_REQUIRE, BleFrameCmd.IS_NOT_ACK_FLAG, BleFrameCmd.PK);

    /**
     * This returns the request-key frame (command 1). It is the same object on every call, so
     * changing it affects all senders.
     */
    public static BleFrameCmd getKeyFrameCmd() {
        return requestKeyFrameCmd;
    }

    public static BleFrameCmd getUserIdentifyFrameCmd() {
        return userIdentifyFrameCmd;
    }

    public static BleFrameCmd getTimeSyncFrameCmd() {
        return timeSyncFrameCmd;
    }

    public static BleFrameCmd getQueryDeviceInfoFrameCmd() {
        return queryDeviceInfoFrameCmd;
    }

    public static BleFrameCmd getDeviceJoinFrameCmd() {
        return deviceJoinFrameCmd;
    }

    public static BleFrameCmd getQueryJoinStatusFrameCmd() {
        return queryJoinStatusFrameCmd;
    }

    public static BleFrameCmd getQueryUserInfoFrameCmd() {
        return queryUserInfoFrameCmd;
    }

    public static BleFrameCmd getAddUserFrameCmd() {
        return addUserFrameCmd;
    }

    public static BleFrameCmd getDeleteUserFrameCmd() {
        return deleteUserFrameCmd;
    }

    public static BleFrameCmd getAddIdentifyInfoFrameCmd() {
        return addIdentifyInfoFrameCmd;
    }

    public static BleFrameCmd getDeleteIdentifyInfoFrameCmd() {
        return deleteIdentifyInfoFrameCmd;
    }

    public static BleFrameCmd getCancelFingerInputFrameCmd() {
        return cancelFingerInputFrameCmd;
    }

    public static BleFrameCmd getReadRecordFrameCmd() {
        return readRecordFrameCmd;
    }

    /**
     * Despite its name, this returns the user-sync frame built from CMD_SYNC_USER (16).
     */
    public static BleFrameCmd getUserFrameCmd() {
        return userSyncFrameCmd;
    }

    /**
     * This rewrites the shared report template's cmd and returns it, so a later call with another
     * id changes the object an earlier caller still holds; ackRequire stays 0 whatever id is
     * passed.
     */
    public static BleFrameCmd getPropertyReportFrameCmd(int cmd) {
        addFingerReportFrameCmd.setCmd(cmd);
        return addFingerReportFrameCmd;
    }

    /**
     * The handshake frame requires an ack like the command frames; only the report template does
     * not.
     */
    public static BleFrameCmd getHandShakeFrameCmd() {
        return handShakeFrameCmd;
    }

    //OTA
    public static BleFrameCmd getStartOTAFrameCmd() {
        return startOTAFrameCmd;
    }

    public static BleFrameCmd getUploadOTAFrameCmd() {
        return uploadOTAFrameCmd;
    }

    public static BleFrameCmd getStopOTAFrameCmd() {
        return stopOTAFrameCmd;
    }

    /**
     * The scan and set frames share the ack settings of the other command frames; their device
     * replies use the separate report ids 0xA2 and 0xA3 in BleCmd.
     */
    public static BleFrameCmd getScanSsidFrameCmd(){
        return scanSsidFrameCmd;
    }
    public static BleFrameCmd getSetSsidFrameCmd(){
        return setSsidFrameCmd;
    }

    /**
     * This returns the shared clear-key frame for command 0x5A (90); like the others it is built
     * with ack required and fcmd 0.
     */
    public static BleFrameCmd getClearKeyFrameCmd(){
        return clearKeyFrameCmd;
    }
}
