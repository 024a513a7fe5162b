/*
 * Carries one page of devices plus a total, with the inherited fields tagged by the getDeviceList
 * command and the request id.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 第二版SDK的设备列表结果：这一页的设备与服务端给出的总数
 */
public class GetDeviceListResult extends PlatformResult {
    private final List<Device> deviceList;
    /**
     * Can exceed the size of deviceList; for example, a page of 10 devices out of 25 gives count
     * 25.
     */
    private final int count;

    public GetDeviceListResult(int requestId, List<Device> deviceList, int count) {
        this.reqCmd = PlatformCmd.getDeviceList;
        this.requestId = requestId;
        this.deviceList = deviceList;
        this.count = count;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public int getCount() {
        return count;
    }
}
