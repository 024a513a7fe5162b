package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 控制器的属性数据
 */
public class ControllerData implements Serializable {

    private String deviceId;
    private String attrValue;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    @Override
    public String toString() {
        return "ControllerData{" + "deviceId=" + deviceId + ", " + "attrValue=" + attrValue + "}";
    }
}
