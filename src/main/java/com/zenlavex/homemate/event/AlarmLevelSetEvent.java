/*
 * Holds the reply to setting a device's alarm level and delay time. The short constructor keeps
 * only the base fields, so deviceId is null and alarmLevel and delayTime stay 0. The long
 * constructor fills all three.
 */
package com.zenlavex.homemate.event;

public class AlarmLevelSetEvent extends BaseEvent {
    private String deviceId;
    private int alarmLevel;
    private int delayTime;

    public AlarmLevelSetEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

    /**
     * The result code is the last argument, after the level and the delay.
     */
    public AlarmLevelSetEvent(int cmd, long serial, String uid, String deviceId, int alarmLevel, int delayTime, int result) {
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
        this.alarmLevel = alarmLevel;
        this.delayTime = delayTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public int getDelayTime() {
        return delayTime;
    }
}
