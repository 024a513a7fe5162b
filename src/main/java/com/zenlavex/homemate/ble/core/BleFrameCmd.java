/*
 * Holds the command id and the flags of one BLE frame's attribute byte: the ack-required bit, the
 * is-ack bit, the encryption-mode bit and a five-bit function command. The incoming decoder reads
 * these as bits 7, 6 and 5 and the low five bits of byte 8. Apart from a debug string, the class
 * is only data with getters and setters.
 */
package com.zenlavex.homemate.ble.core;

public class BleFrameCmd {
    //加密方式
    public static final int PK = 0;
    public static final int SK = 1;
    //帧命令属性1个字节中对应位信息
    //ack
    public static final int NEEDLESS_ACK_REQUIRE = 0;//不需要应答
    public static final int NEED_ACK_REQUIRE = 1;//需要应答
    public static final int IS_NOT_ACK_FLAG = 0;//不是应答包
    public static final int IS_ACK_FLAG = 1;//是应答包
    /**
     * The command id (a BleCmd value) is kept apart from the attribute byte fields below.
     */
    int cmd;//命令标识
    int ackRequire = 0;//是否需要应答1：需要应答 0：不需要应答
    int ackFlag = 0; //是否为应答
    /**
     * This must fit the five low bits of the attribute byte, so it is 0 to 31.
     */
    int fcmd = 0;//功能指令
    /**
     * 0 means PK and 1 means SK; the receive path uses it to choose between the built-in
     * decryption call and the stored session key.
     */
    int encryptKey = 0;//加密方式

    public BleFrameCmd() {
    }

    /**
     * The fourth parameter fills fcmd and does not set the encryption mode, so encryptKey stays at
     * its default 0 (PK) after this constructor.
     */
    public BleFrameCmd(int cmd, int needAck, int ackFlag, int fcmd) {
        this.cmd = cmd;
        this.ackRequire = needAck;
        this.ackFlag = ackFlag;
        this.fcmd = fcmd;
    }

    public int getAckRequire() {
        return ackRequire;
    }

    public void setAckRequire(int ackRequire) {
        this.ackRequire = ackRequire;
    }

    public int getAckFlag() {
        return ackFlag;
    }

    public void setAckFlag(int ackFlag) {
        this.ackFlag = ackFlag;
    }

    public int getFcmd() {
        return fcmd;
    }

    public void setFcmd(int fcmd) {
        this.fcmd = fcmd;
    }

    public int getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(int encryptKey) {
        this.encryptKey = encryptKey;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    @Override
    public String toString() {
        return "FrameCmd{" +
                "cmd=" + cmd +
                "ackRequire=" + ackRequire +
                ", ackFlag=" + ackFlag +
                ", fcmd=" + fcmd +
                ", encryptKey=" + encryptKey +
                "}";
    }
}
