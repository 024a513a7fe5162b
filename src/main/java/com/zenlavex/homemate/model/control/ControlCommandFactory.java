package com.zenlavex.homemate.model.control;

import com.zenlavex.homemate.bo.Action;

/**
 * Builds the actions that open (turn on) or close (turn off) a device or a group.
 */
public class ControlCommandFactory {
    private static final String ORDER_ON = "on";
    private static final String ORDER_OFF = "off";

    public static Action createOpenAction(String deviceId, int delayTime) {
        return create(deviceId, ORDER_ON, delayTime);
    }

    public static Action createCloseAction(String deviceId, int delayTime) {
        return create(deviceId, ORDER_OFF, delayTime);
    }

    private static Action create(String deviceId, String order, int delayTime) {
        Action action = new Action();
        action.setDeviceId(deviceId);
        action.setCommand(order);
        action.setDelayTime(delayTime);
        return action;
    }
}
