/*
 * Carries the result of a device-group creation command; command code, serial number and error
 * code go to GroupEvent, and the created DeviceGroup is set afterwards through setGroup.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.group.DeviceGroup;

/**
 * 创建设备组
 */
public class AddGroupEvent extends GroupEvent {


    private DeviceGroup group;

    public AddGroupEvent(int cmd, long serial, int errorCode) {
        super(cmd, serial, errorCode);
    }

    public DeviceGroup getGroup() {
        return group;
    }

    public void setGroup(DeviceGroup group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // The super call runs GroupEvent.toString for its debug logging of the add-member map; its
        // returned text is not used here.
        super.toString();
        return "AddGroupEvent{" +
                ", group=" + group +
                '}';
    }
}
