/*
 * Describes one device brand: its id, a brand type, the int device type it applies to, a display
 * name, the language of that name and a sequence. All fields are stored and returned unchanged by
 * plain accessors with no checks.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备品牌
 */
public class DeviceBrand extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String brandId;
    /**
     * brandType and deviceType are raw ints with no constants or range checks here, and start at 0
     * until set.
     */
    private int brandType;
    private int deviceType;
    private String brandName;
    /**
     * language tags brandName, so one brand id may appear with different names per language.
     */
    private String language;
    /**
     * sequence is a plain int; this class defines no ordering by it.
     */
    private int sequence;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // Prints all six fields in order, then the superclass's toString.
        return "DeviceBrand{" + "brandId=" + brandId + ", " + "brandType=" + brandType + ", " + "deviceType=" + deviceType + ", " + "brandName=" + brandName + ", " + "language=" + language + ", " + "sequence=" + sequence + "}" + super.toString();
    }
}
