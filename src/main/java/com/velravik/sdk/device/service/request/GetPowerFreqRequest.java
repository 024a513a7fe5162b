/*
 * Holds the channel number sent with a power frequency read, which is 1 unless changed.
 */
package com.velravik.sdk.device.service.request;

/**
 * GetPowerFreq命令的参数：通道号从1开始
 */
public class GetPowerFreqRequest {
    private int ch_no = 1;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
