/*
 * Pairs a distribution box's deviceId with one attribute id and its int value. It declares no
 * serialVersionUID and no checks.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 配电箱的属性数据
 */
public class DistributionBoxData implements Serializable {

    private String deviceId;
    private int attrValue;
    /**
     * attributeId names which attribute attrValue belongs to; both start at 0 until set.
     */
    private int attributeId;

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

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    @Override
    public String toString() {
        // Prints deviceId, attrValue and attributeId in that order.
        return "DistributionBoxData{" + "deviceId=" + deviceId + ", " + "attrValue=" + attrValue + ", " + "attributeId=" + attributeId + "}";
    }
}
