/*
 * Serializable holder for a BLE property event. A serial number and a JSON payload string are
 * fixed at construction, while cmd, status, ackFlag and ackRequire stay 0 until they are set.
 */
package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

public class BlePropertyEvent implements Serializable {

    private long serial;
    private String payloadJson;
    private int cmd;
    private int status;
    private int ackFlag;
    private int ackRequire;

    /**
     * This is the only constructor, so every instance needs a serial and a payload, and the
     * payload may be null.
     */
    public BlePropertyEvent(long serial, String payloadJson) {
        this.serial = serial;
        this.payloadJson = payloadJson;
    }
    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public String getPayloadJson() {
        return payloadJson;
    }

    public void setPayloadJson(String payloadJson) {
        this.payloadJson = payloadJson;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAckFlag() {
        return ackFlag;
    }

    public void setAckFlag(int ackFlag) {
        this.ackFlag = ackFlag;
    }

    public int getAckRequire() {
        return ackRequire;
    }

    public void setAckRequire(int ackRequire) {
        this.ackRequire = ackRequire;
    }
}
