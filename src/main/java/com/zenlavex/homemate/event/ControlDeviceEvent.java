/*
 * Result of a device-control request built from uid, cmd, serial and result; the Action field
 * starts null and is filled only through setAction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Action;

/**
 * 控制设备的结果。cmd为42时是设备状态上报，带上报里的动作，用来找出对应的控制请求。
 */
public class ControlDeviceEvent extends BaseEvent {

    private Action action;

    /**
     * Argument order differs from most events here: uid comes first, then cmd, serial and result.
     */
    public ControlDeviceEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "ControlDeviceEvent{" + "action=" + action + "}" + super.toString();
    }
}
