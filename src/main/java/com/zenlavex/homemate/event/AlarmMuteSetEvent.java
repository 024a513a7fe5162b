/*
 * Holds the reply to setting a device's mute status and delay time. The short constructor keeps
 * only the base fields, so deviceId is null and muteStatus and delayTime stay 0. The long
 * constructor fills all three.
 */
package com.zenlavex.homemate.event;

public class AlarmMuteSetEvent extends BaseEvent {
    private String deviceId;
    private int muteStatus;
    private int delayTime;

    public AlarmMuteSetEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

    /**
     * The result code is the last argument, after the mute status and the delay.
     */
    public AlarmMuteSetEvent(int cmd, long serial, String uid, String deviceId, int muteStatus, int delayTime, int result) {
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
        this.muteStatus = muteStatus;
        this.delayTime = delayTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public int getDelayTime() {
        return delayTime;
    }
}
