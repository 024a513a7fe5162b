/*
 * The constructor takes only serial and payload, so a caller that knows the mac, cmd, status or
 * ackFlag sets them afterwards through setters; there is no no-argument constructor.
 */
package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * BLE response event for one request: serial, JSON payload string and the lock's mac. The cmd,
 * status and ackFlag fields stay 0 until they are set.
 */
public class BleEvent implements Serializable {

    /**
     * serial is a long, so serials above the int range are kept whole.
     */
    private long serial;
    /**
     * The payload is kept as raw JSON text; nothing here parses or checks it.
     */
    private String payloadJson;
    /**
     * mac is null until setMac is called, and toString then prints mac='null'.
     */
    private String mac;
    private int cmd;
    private int status;
    private int ackFlag;

    public BleEvent(long serial, String payloadJson) {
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty payload prints as payloadJson=''
        // and a null one as payloadJson='null'.
        return "BleEvent{" +
                "serial=" + serial +
                ", payloadJson='" + payloadJson + '\'' +
                ", mac='" + mac + '\'' +
                ", cmd=" + cmd +
                ", status=" + status +
                ", ackFlag=" + ackFlag +
                '}';
    }
}
