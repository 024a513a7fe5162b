/*
 * Holds one reading from a sensor device: CO and formaldehyde concentration, temperature,
 * humidity, alarm status, battery value and timestamp. It is identified by deviceId and
 * sensorDataLastId. Every measurement is kept as the int passed in, with no scaling or range check
 * here. The uid is held by BaseBo, and this class only forwards its accessors there, so the full
 * constructor sets uid through setUid.
 */
package com.zenlavex.homemate.bo;

/**
 * @ClassName SensorData
 */
public class SensorData extends BaseBo {

    private static final long serialVersionUID = 2427472151944164940L;

    /**
     * co concentration
     */
    public static final transient String CO_CONCENTRATION = "coConcentration";
    /**
     * alarm hcho
     */
    public static final transient String HCHO_CONCENTRATION = "hchoConcentration";
    /**
     * hum
     */
    public static final transient String HUM = "humidity";
    /**
     * temp
     */
    public static final transient String TEMP = "temperature";
    /**
     * ALarm status
     */
    public static final transient String ALARM_STATUS = "alarmStatus";
    /**
     * battery value
     */
    public static final transient String BATTERY_VALUE = "batteryValue";
    /**
     * time stamp
     */
    public static final transient String TIMESTAMP = "timestamp";
    /**
     * deviceId
     */
    public static final transient String DEVICEID = "deviceId";
    /**
     * sensorDataLastId
     */
    public static final transient String SENSOR_DATA_LAST_ID = "sensorDataLastId";

    /**
     * Key name for the uid value, which lives in the superclass rather than in a field declared
     * here.
     */
    public static final transient String UID = "uid";

    /**
     * All fields keep their defaults: 0 for the ints and null for the strings and uid.
     */
    public SensorData() {
    }


    /**
     * Copies the identifiers and each reading into the matching field by name. Note that the
     * argument order (temperature before humidity, alarmStatus last among the readings) does not
     * follow the key constants' order.
     */
    public SensorData(String sensorDataLastId, String uid, String deviceId, int timestamp, int batteryValue, int coConcentration, int hchoConcentration, int temperature, int humidity, int alarmStatus, int delStatus, long updateTime, long createTime) {
        this.sensorDataLastId = sensorDataLastId;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.batteryValue = batteryValue;
        this.coConcentration = coConcentration;
        this.hchoConcentration = hchoConcentration;
        this.temperature = temperature;
        this.humidity = humidity;
        this.alarmStatus = alarmStatus;
        // The uid goes through setUid because this class has no uid field of its own.
        setUid(uid);
    }

    /**
     * UID
     */
    @Override
    public String getUid() {
        // Forwards to the superclass, so reads and writes through either type see the same value.
        return super.getUid();
    }

    /**
     * UID
     */
    @Override
    public void setUid(String uid) {
        super.setUid(uid);
    }

    /**
     * device Id
     */
    private String deviceId;

    /**
     * time stamp last update time
     */
    private int timestamp;

    /**
     * battery value
     */
    private int batteryValue;

    /**
     * coConcentration
     */
    private int coConcentration;

    /**
     * hchoConcentration
     */
    private int hchoConcentration;

    /**
     * temperature
     */
    private int temperature;
    /**
     * humidity
     */
    private int humidity;

    /**
     * alarmStatus
     */
    private int alarmStatus;

    /**
     * sensorDataLastId
     */
    private String sensorDataLastId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public int getCoConcentration() {
        return coConcentration;
    }

    public void setCoConcentration(int coConcentration) {
        this.coConcentration = coConcentration;
    }

    public int getHchoConcentration() {
        return hchoConcentration;
    }

    public void setHchoConcentration(int hchoConcentration) {
        this.hchoConcentration = hchoConcentration;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getSensorDataLastId() {
        return sensorDataLastId;
    }

    public void setSensorDataLastId(String sensorDataLastId) {
        this.sensorDataLastId = sensorDataLastId;
    }

    @Override
    public String toString() {
        // Reads uid through super.getUid, since it is stored in the superclass. pm25 and
        // sensorDataLastId are not printed.
        return "SensorData{" +
                "uid='" + super.getUid() + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", timestamp=" + timestamp +
                ", batteryValue=" + batteryValue +
                ", coConcentration=" + coConcentration +
                ", hchoConcentration=" + hchoConcentration +
                ", temperature=" + temperature +
                ", humidity=" + humidity +
                ", alarmStatus=" + alarmStatus +
                '}';
    }

    /**
     * PM2.5 as the sensor reports it.
     */
    private int pm25;

    public int getPm25() {
        return pm25;
    }
}
