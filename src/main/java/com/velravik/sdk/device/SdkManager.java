/*
 * Eager singleton that builds one callback dispatcher and hands it to the one command service.
 * Search results found by commands therefore reach the callbacks registered on that dispatcher.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.callback.CallbackDispatcher;
import com.velravik.sdk.device.service.DeviceCommandService;

/**
 * 设备SDK的入口：设备命令与回调分发的单例
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    private final CallbackDispatcher dispatcher = new CallbackDispatcher();
    private final DeviceCommandService command = new DeviceCommandService(dispatcher);

    public static SdkManager get() {
        return instance;
    }

    public DeviceCommandService command() {
        return command;
    }

    public CallbackDispatcher cbDispatcher() {
        return dispatcher;
    }
}
