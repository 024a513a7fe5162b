/*
 * Base for device feature sets. install checks support and binds the device that later commands
 * act on.
 */
package com.velravik.sdk.iotdevice.func.base;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * 物联网设备的一组功能；先install到一台设备上，再调用功能命令
 */
public abstract class BaseFunc {
    protected Device device;

    /** 装载到设备上；设备不支持此功能时抛出NotSupportFuncException */
    public void install(Device device) throws NotSupportFuncException {
        // A null device is rejected before isSupport runs, so subclasses receive a non-null
        // argument.
        if (device == null || !isSupport(device)) {
            throw new NotSupportFuncException(getClass().getSimpleName() + " not supported by "
                    + (device == null ? null : device.getDeviceId()));
        }
        this.device = device;
    }

    protected abstract boolean isSupport(Device device);
}
