/*
 * Result of fetching device servers; it carries only an error code, and the server data itself is
 * not held here.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取设备服务器的结果; the servers are kept by VelravikCloud
 */
public class GetDeviceServersResult extends PlatformResult {
    private int code;

    public GetDeviceServersResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getDeviceServers;
    }

    public GetDeviceServersResult(int requestId, int code) {
        this(requestId);
        this.code = code;
    }

    /**
     * Returns the code field, which is 0 when only the request id was given.
     */
    public int getErrorCode() {
        return code;
    }
}
