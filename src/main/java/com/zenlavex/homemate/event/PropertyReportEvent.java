/*
 * Holds a property report for one device in two forms. The first form is a set of flat fields:
 * uid, device id, status type, device type, four values and an alarm type. The second form is
 * optional: parsed Device and DeviceStatus objects plus a PayloadData. The long constructor fills
 * both forms at once, and afterwards only payloadData can be replaced. toString chooses which form
 * to print depending on whether the parsed objects are present.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;

/**
 * {@link CmdUtil#CMD_PROPERTY_REPORT}
 */
public class PropertyReportEvent extends BaseEvent {
    /**
     * Own uid field, returned by the overridden getUid in place of the base class's.
     */
    private String uid;
    private String deviceId;
    private int statusType;
    private int deviceType;
    private int appDeviceId;
    /**
     * value1 to value4 are raw integers stored as given; this class does not interpret them.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int alarmType;

    /**
     * The only field with a setter, so payload data can be attached after the event is built.
     */
    private PayloadData payloadData;
    private Device device;
    private DeviceStatus deviceStatus;


    public PropertyReportEvent(int cmd, long serial, int result, String uid, String deviceId, int statusType, int deviceType, int appDeviceId, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData, Device device, DeviceStatus deviceStatus) {
        super(cmd, serial, result);
        this.uid = uid;
        this.deviceId = deviceId;
        this.statusType = statusType;
        this.deviceType = deviceType;
        this.appDeviceId = appDeviceId;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.alarmType = alarmType;
        this.payloadData = payloadData;
        this.device = device;
        this.deviceStatus = deviceStatus;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getStatusType() {
        return statusType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getAppDeviceId() {
        return appDeviceId;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

    public int getValue3() {
        return value3;
    }

    public int getValue4() {
        return value4;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public PayloadData getPayloadData() {
        return payloadData;
    }

    public void setPayloadData(PayloadData payloadData) {
        this.payloadData = payloadData;
    }

    public Device getDevice() {
        return device;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public String toString() {
        // When both device and deviceStatus are non-null, only those two objects are printed. If
        // either is null the flat fields are printed instead; for example, a set device with a
        // null deviceStatus falls through to the uid and value listing.
        if (device != null && deviceStatus != null) {
            return "PropertyReportEvent{" +
                    ", device=" + device +
                    "\n deviceStatus=" + deviceStatus +
                    "} ";
        }
        return "PropertyReportEvent{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", statusType=" + statusType +
                ", deviceType=" + deviceType +
                ", appDeviceId=" + appDeviceId +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", alarmType=" + alarmType +
                "} ";
    }
}
