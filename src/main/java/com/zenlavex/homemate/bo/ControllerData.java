/*
 * Pairs a controller's deviceId with one int attribute value; it declares no serialVersionUID and
 * no checks.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 控制器的属性数据
 */
public class ControllerData implements Serializable {

    private String deviceId;
    private int attrValue;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(int attrValue) {
        this.attrValue = attrValue;
    }

    @Override
    public String toString() {
        // Prints only the two fields.
        return "ControllerData{" + "deviceId=" + deviceId + ", " + "attrValue=" + attrValue + "}";
    }
}
