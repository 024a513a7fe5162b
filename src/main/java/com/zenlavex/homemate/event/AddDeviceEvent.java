/*
 * Holds the reply to adding a device. It pairs the base reply fields with a Device given at
 * construction, and there is no setter to replace it.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Device;

public class AddDeviceEvent extends BaseEvent {

    private Device device;

    public AddDeviceEvent(int cmd, long serial, int result,Device device) {
        super(cmd, serial, result);
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
