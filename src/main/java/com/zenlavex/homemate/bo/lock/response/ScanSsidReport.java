/*
 * Property report for one Wi-Fi network seen by the lock: ssid, enc, rssi and seq are added to the
 * status and cmd inherited from PropertyReport.
 */
package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 门锁扫描到的wifi
 */
public class ScanSsidReport extends PropertyReport implements Serializable {

    private String ssid;
    private int enc;
    private int rssi;
    private int seq;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getEnc() {
        return enc;
    }

    public void setEnc(int enc) {
        this.enc = enc;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public String toString() {
        // Lists only the four fields declared here; the inherited status and cmd are not included.
        return "ScanSsidReport{" + "ssid=" + ssid + ", " + "enc=" + enc + ", " + "rssi=" + rssi + ", " + "seq=" + seq + "}";
    }
}
