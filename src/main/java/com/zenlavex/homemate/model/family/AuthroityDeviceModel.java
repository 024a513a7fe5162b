/*
 * Serializable holder for one product kind shown in the device authority screen, with getters,
 * setters and a toString that prints all three fields.
 */
package com.zenlavex.homemate.model.family;

import java.io.Serializable;

/**
 * A kind of product in the device authority screen: its id, device types and name.
 */
public class AuthroityDeviceModel implements Serializable {
    private String id;
    /**
     * Stored as a String, unlike the int device type read from Device in SceneConditionHelper.
     */
    private String deviceType;
    private String productName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public String toString() {
        return "AuthroityDeviceModel{" + "id=" + id + ", " + "deviceType=" + deviceType + ", " + "productName=" + productName + "}";
    }
}
