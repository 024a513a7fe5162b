/*
 * Wraps a device status record that extends Action: isOpen reads the inherited value1 and treats 0
 * as open, and an online flag and a status id are kept beside it. The string constants are key
 * names, such as online and statusId.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class DeviceStatus extends Action implements Serializable {
    /**
     * 在线
     */
    public static final transient String ONLINE = "online";
    /**
     * 报警器，报警类型
     */
    public static final transient String ALARM_TYPE = "alarmType";
    public static final transient String STATUS_ID = "statusId";
    private static final long serialVersionUID = 4202213096143412198L;
    private String statusId;
    private int online;

    /**
     * 返回开关状态，或者门磁，红外状态。0的时候为true红外检测到有人，门已打开，窗帘为打开状态，其他返回false<br/>
     * true表示设备已经打开,false为没有打开
     */
    public boolean isOpen() {
        int val = getValue1();
        // Only 0 gives true; 1 or any other value gives false.
        return val == 0;
    }

    /**
     * 是否在线
     */
    public boolean isOnline() {
        // Only 1 means online; the default 0 reads as offline.
        return online == 1;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "statusId='" + statusId + '\'' +
                ", online=" + online +
                "} " + super.toString();
    }
}
