/*
 * Carries the result of a device-group update command; command data goes to GroupEvent and the
 * updated DeviceGroup is set afterwards through setGroup.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.group.DeviceGroup;

/**
 * 设置设备组
 */
public class SetGroupEvent extends GroupEvent {


    private DeviceGroup group;

    public SetGroupEvent(int cmd, long serial, int errorCode) {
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
