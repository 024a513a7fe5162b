/*
 * Bundles what a device bind returns: the gateway, device, device status, user-gateway bind and
 * camera info, plus the timer, timer-group and frequent-mode lists and the password and model
 * strings. The short constructor sets only uid, command, serial and result through BaseEvent, so
 * every other getter yields null on such an event. The long constructor stores each argument by
 * reference. There are no setters, so the payload cannot change after construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;

import java.util.List;

/**
 * Description:设备绑定事件对象
 */

public class DeviceBindEvent extends BaseEvent {
    /**
     * 猫眼的密码
     */
    private String password;
    /**
     * Wi-Fi模式SN
     */
    private String model;
    private Gateway gateway;
    private Device device;
    private DeviceStatus deviceStatus;
    private UserGatewayBind userGatewayBind;
    //绑定摄像头时的摄像头信息
    private CameraInfo cameraInfo;

    private List<Timing> timingList;
    private List<TimingGroup> timingGroupList;
    private List<FrequentlyMode> frequentlyModeList;

    /**
     * Leaves every payload field null; uid goes to BaseEvent's constructor in the order cmd,
     * serial, uid, result.
     */
    public DeviceBindEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
    }

    public DeviceBindEvent(String uid, String password, String model, Gateway gateway, Device device, DeviceStatus deviceStatus, UserGatewayBind userGatewayBind, CameraInfo cameraInfo, int cmd, long serial, int result,
                           List<Timing> timingList, List<TimingGroup> timingGroupList, List<FrequentlyMode> frequentlyModeList) {
        super(cmd, serial, uid, result);
        this.password = password;
        this.model = model;
        this.gateway = gateway;
        this.device = device;
        this.deviceStatus = deviceStatus;
        this.userGatewayBind = userGatewayBind;
        this.cameraInfo = cameraInfo;
        this.timingList = timingList;
        this.timingGroupList = timingGroupList;
        this.frequentlyModeList = frequentlyModeList;
    }

    /**
     * Reads the uid field inherited from BaseEvent, since this class declares none of its own.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public String getPassword() {
        return password;
    }

    public String getModel() {
        return model;
    }

    public Gateway getGateway() {
        return gateway;
    }

    public Device getDevice() {
        return device;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public UserGatewayBind getUserGatewayBind() {
        return userGatewayBind;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public List<Timing> getTimingList() {
        return timingList;
    }

    public List<TimingGroup> getTimingGroupList() {
        return timingGroupList;
    }

    public List<FrequentlyMode> getFrequentlyModeList() {
        return frequentlyModeList;
    }
}
