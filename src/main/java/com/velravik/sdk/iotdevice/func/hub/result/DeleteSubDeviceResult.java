/*
 * Extends the platform's delete result with the sub-device id, so a reply can be matched to its
 * device; toString prints both ids.
 */
package com.velravik.sdk.iotdevice.func.hub.result;

/**
 * 删除中继下子设备的结果
 */
public class DeleteSubDeviceResult extends com.velravik.video.sdk.platform.device.hub.result.DeleteSubDeviceResult {
    private final String subDeviceId;

    public DeleteSubDeviceResult(int requestId, String subDeviceId) {
        super(requestId);
        this.subDeviceId = subDeviceId;
    }

    public String getSubDeviceId() {
        return subDeviceId;
    }

    @Override
    public String toString() {
        return "DeleteSubDeviceResult{requestId=" + getRequestId() + ", subDeviceId=" + subDeviceId + "}";
    }
}
