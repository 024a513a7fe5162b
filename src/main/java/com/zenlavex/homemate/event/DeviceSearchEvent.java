/*
 * Result of a device search, a bare BaseEvent of cmd, serial, uid and result whose toString adds
 * only an empty brace pair.
 */
package com.zenlavex.homemate.event;

/**
 * 搜索设备的结果
 */
public class DeviceSearchEvent extends BaseEvent {

    public DeviceSearchEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "DeviceSearchEvent{" + "" + "}" + super.toString();
    }
}
