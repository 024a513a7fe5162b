package com.velravik.sdk.platform.result.device;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 把设备添加到账号的结果
 */
public class AddDeviceResult extends PlatformResult {

    public AddDeviceResult(int requestId) {
        this.reqCmd = PlatformCmd.addDevice;
        this.requestId = requestId;
    }
}
