/*
 * Base result holding the request id and command tag; each subclass sets both protected fields in
 * its constructor, and the getters expose them.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * device sdk 返回控制结果
 */
public class DeviceResult {
    protected int requestId;
    protected DeviceCmd reqCmd;

    public int getRequestId() {
        return requestId;
    }

    public DeviceCmd getRequestCommand() {
        return reqCmd;
    }
}
