/*
 * Factory-reset result with no payload; it carries only the request id and the factoryReset
 * command.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * 恢复出厂设置
 */
public class FactoryResetResult extends DeviceResult {
    
    public FactoryResetResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.factoryReset;
    }
}
