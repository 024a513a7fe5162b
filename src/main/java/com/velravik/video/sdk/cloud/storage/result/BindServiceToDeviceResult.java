/*
 * Result of binding or unbinding a service on a device; it carries only the request id and the
 * bindServiceToDevice command.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 服务绑定 / 解绑设备的结果
 */
public class BindServiceToDeviceResult extends PlatformResult {
    public BindServiceToDeviceResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.bindServiceToDevice;
    }
}
