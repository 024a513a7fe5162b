/*
 * Holds one BLE command: the target uid, a serial number, the raw message bytes, a command code
 * and the BleBaseRequest it belongs to. It stores values only and does no validation. The empty
 * constructor leaves every field null or 0.
 */
package com.zenlavex.homemate.bo.lock;

import com.zenlavex.homemate.ble.BleBaseRequest;
import com.zenlavex.homemate.uart.ParserUtils;

public class BleCommandObj {
    private String uid;
    private long serial;
    private byte[] message;
    private int cmd;
    private BleBaseRequest baseRequest;

    public BleCommandObj() {
    }

    /**
     * The byte array is stored as given, so later changes to the caller's array show up here.
     */
    public BleCommandObj(String uid, long serial, byte[] message, int cmd, BleBaseRequest baseRequest) {
        this.uid = uid;
        this.serial = serial;
        this.message = message;
        this.cmd = cmd;
        this.baseRequest = baseRequest;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public BleBaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BleBaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    /**
     * ParserUtils.parse renders the message bytes readably, where printing the array would show
     * only its identity.
     */
    @Override
    public String toString() {
        return "Command{" +
                "uid='" + uid + '\'' +
                ", serial=" + serial +
                ", message=" + ParserUtils.parse(message) +
                ", cmd=" + cmd +
                ", baseRequest=" + baseRequest +
                '}';
    }
}
