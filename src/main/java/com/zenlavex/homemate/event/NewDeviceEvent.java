/*
 * Bundles a newly reported device with its join record, camera details and linkage conditions,
 * along with a uid and a message serial. Unlike most events here it does not extend BaseEvent, so
 * it tracks uid and serial in its own fields. Every field can be reset through a setter after
 * construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.LinkageCondition;

import java.util.List;

/**
 * 主机上传新设备信息事件
 */
public class NewDeviceEvent {
    private String uid;
    private long serial;
    private Device device;
    private DeviceJoinIn deviceJoinIn;
    /**
     * Camera details, present only when the constructor or setCameraInfo supplies them.
     */
    private CameraInfo cameraInfo;
    /**
     * Linkage conditions tied to the new device, held by reference as passed in and possibly null.
     */
    private List<LinkageCondition> linkageConditions;

    public NewDeviceEvent(String uid, long serial, Device device, DeviceJoinIn deviceJoinIn, CameraInfo cameraInfo, List<LinkageCondition> linkageConditions) {
        this.uid = uid;
        this.serial = serial;
        this.device = device;
        this.deviceJoinIn = deviceJoinIn;
        this.cameraInfo = cameraInfo;
        this.linkageConditions = linkageConditions;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public DeviceJoinIn getDeviceJoinIn() {
        return deviceJoinIn;
    }

    public void setDeviceJoinIn(DeviceJoinIn deviceJoinIn) {
        this.deviceJoinIn = deviceJoinIn;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public List<LinkageCondition> getLinkageConditions() {
        return linkageConditions;
    }

    public void setLinkageConditions(List<LinkageCondition> linkageConditions) {
        this.linkageConditions = linkageConditions;
    }

    /**
     * Prints every field, so the output depends on the toString of Device, DeviceJoinIn and
     * CameraInfo and on the list's own formatting.
     */
    @Override
    public String toString() {
        return "NewDeviceEvent{" +
                "uid='" + uid + '\'' +
                ", serial=" + serial +
                ", device=" + device +
                ", deviceJoinIn=" + deviceJoinIn +
                ", cameraInfo=" + cameraInfo +
                ", linkageConditions=" + linkageConditions +
                '}';
    }
}
