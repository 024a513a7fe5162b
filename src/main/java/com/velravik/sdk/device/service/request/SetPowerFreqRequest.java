/*
 * Bundles the channel number and the target power frequency for a set command, with the channel
 * starting at 1.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.video.sdk.device.constant.PowerFrequency;

/**
 * 设置电源频率的参数
 */
public class SetPowerFreqRequest {
    private int ch_no = 1;
    /**
     * Stays null until setFreq is called, because no default frequency is chosen here.
     */
    private PowerFrequency freq;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public PowerFrequency getFreq() {
        return freq;
    }

    public void setFreq(PowerFrequency freq) {
        this.freq = freq;
    }
}
