/*
 * Holds a state snapshot for one sensor device: power, device, mute and voice status, brightness
 * and alarm level, under a sensorEventId and its deviceId. The static strings name the key for
 * each value; being static, they are not serialized. Every int is stored as passed, with no
 * validation, and defaults to 0.
 */
package com.zenlavex.homemate.bo;

public class SensorEvent extends BaseBo {

    private static final long serialVersionUID = -7729886656990217013L;

    /**
     * device ID
     */
    private String deviceId;

    /**
     * SensorEvent id
     */
    private String sensorEventId;

    /**
     * power status
     */
    private int powerStatus;

    /**
     * device status
     */
    private int deviceStatus;

    /**
     * mute status
     */
    private int muteStatus;

    /**
     * voice status
     */
    private int voiceStatus;

    /**
     * brightness
     */
    private int brightness;

    /**
     * alarmLevel
     */
    private int alarmLevel;

    /**
     * power status
     */
    public static final transient String POWER_STATUS = "powerStatus";

    /**
     * device status
     */
    public static final transient String DEVICE_STATUS = "deviceStatus";

    /**
     * mute status
     */
    public static final transient String MUTE_STATUS = "muteStatus";

    /**
     * voice status
     */
    public static final transient String VOICE_STATUS = "voiceStatus";

    /**
     * brightness
     */
    public static final transient String BRIGHTNESS = "brightness";

    /**
     * alarmLevel
     */
    public static final transient String ALARM_LEVEL = "aramlevel";

    /**
     * SensorEvent id
     */
    public static final transient String SensorEvent_ID = "sensorEventId";


    /**
     * The getters come first and the matching setters follow; each one reads or writes a single
     * field with no side effects.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * alarmLevel is a plain int, and no mapping to other alarm values happens here.
     */
    public int getAlarmLevel() {
        return alarmLevel;
    }

    public String getSensorEventId() {
        return sensorEventId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setSensorEventId(String sensorEventId) {
        this.sensorEventId = sensorEventId;
    }

}
