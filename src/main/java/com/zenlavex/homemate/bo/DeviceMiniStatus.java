/*
 * A small cached status of one device, held in public fields: the owner uid, the device ID, the
 * first value (on or off), the online state and the update time. The numeric fields start at -1 to
 * mean not yet known, and toString turns them into readable words.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.DateUtil;

import java.io.Serializable;

/**
 * 设备缓存状态
 */
public class DeviceMiniStatus implements Serializable {

    /**
     * 用户uid
     */
    public String uid;
    /**
     * 设备ID
     */
    public String deviceId;
    /**
     * 设备第一个参数 开关状态等（0开 1关）
     */
    public int value1 = -1;
    /**
     * 设备在线状态   0离线   1在线
     */
    public int offline = -1;

    /**
     * 更新时间
     */
    public long updateTime = -1;


    public DeviceMiniStatus() {

    }


    public DeviceMiniStatus(String uid, String deviceId, int value1, int offline, long updateTime) {
        super();
        this.uid = uid;
        this.deviceId = deviceId;
        this.value1 = value1;
        this.offline = offline;
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        String onOffStatus = "unknow";
        // value1 0 prints on and 1 prints off; any other value, including the default -1, prints
        // unknow. offline 0 prints offline and 1 prints online.
        if (value1 == 0) {
            onOffStatus = "on";
        } else if (value1 == 1) {
            onOffStatus = "off";
        }
        String offlineStatus = "unknow";
        if (offline == 0) {
            offlineStatus = "offline";
        } else if (offline == 1) {
            offlineStatus = "online";
        }

        // updateTime is printed raw and then through DateUtil, even while it is still -1.
        return "DeviceMiniStatus{" +
                "uid='" + uid + "'" +
                "deviceId='" + deviceId +
                "', value1=" + value1 + "(" + onOffStatus + ")" +
                ", offline=" + offline + "(" + offlineStatus + ")" +
                ", updateTime=" + updateTime + "(" + DateUtil.millisecondToDateString(updateTime) + ")"+
                '}';
    }
}
