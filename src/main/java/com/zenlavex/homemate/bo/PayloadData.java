/*
 * Bean for a payload entry: a device id, two int fields and a long createTime, each set and read
 * through plain accessors. It does not extend BaseBo, so toString prints only its own four fields.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备上报里的payload：门锁开门的成员(authorizedId)、开门方式(type)和时间
 */
public class PayloadData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String deviceId;
    private int authorizedId;
    private int type;
    /**
     * A long, unlike the int time fields of the message beans, so values beyond 2147483647 fit.
     */
    private long createTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "PayloadData{" + "deviceId=" + deviceId + ", " + "authorizedId=" + authorizedId + ", " + "type=" + type + ", " + "createTime=" + createTime + "}" + "";
    }
}
