/*
 * Checked exception thrown by install when a device lacks the feature.
 */
package com.velravik.sdk.iotdevice.func.base;

/**
 * 设备不支持所要装载的功能
 */
public class NotSupportFuncException extends Exception {

    public NotSupportFuncException(String message) {
        super(message);
    }
}
