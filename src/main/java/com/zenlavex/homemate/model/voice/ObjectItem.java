/*
 * Names one device in a voice control with an int control type, a device id and a nested
 * VoiceAction that holds the command. toString prints the action through its own toString.
 */
package com.zenlavex.homemate.model.voice;

import java.io.Serializable;

/**
 * A device a voice control names: its control type, its id and the action to take.
 */
public class ObjectItem implements Serializable {
    private int controlType;
    private String deviceId;
    /**
     * The action is a separate object and stays null until it is set.
     */
    private VoiceAction action;

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public VoiceAction getAction() {
        return action;
    }

    public void setAction(VoiceAction action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "ObjectItem{" + "controlType=" + controlType + ", " + "deviceId=" + deviceId + ", " + "action=" + action + "}";
    }
}
