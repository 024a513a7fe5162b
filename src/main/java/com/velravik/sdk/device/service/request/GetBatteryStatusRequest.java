/*
 * Carries the channel number for a battery status read; the channel defaults to 1.
 */
package com.velravik.sdk.device.service.request;

/**
 * 读取设备电池状态的参数：通道号从1开始
 */
public class GetBatteryStatusRequest {
    private int channelNo = 1;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
