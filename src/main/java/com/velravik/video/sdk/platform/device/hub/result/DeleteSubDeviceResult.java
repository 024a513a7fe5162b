/*
 * Result handed to callers after deleting a hub sub-device, tagged with request id and
 * deleteSubDevice, with no payload.
 */
package com.velravik.video.sdk.platform.device.hub.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除网关子设备的结果
 */
public class DeleteSubDeviceResult extends PlatformResult {

    public DeleteSubDeviceResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.deleteSubDevice;
    }

}
