/*
 * Holds one localized product-type name as plain data, keyed by id and productNameId and tagged
 * with a language. Besides the display name it carries deviceType, productType, preProductType and
 * an int level, all stored and returned unchanged by their accessors with no validation.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 产品类型的多语言名称
 */
public class AppProductTypeLanguage extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String productNameId;
    private String language;
    private String productName;
    /**
     * deviceType is a String here, unlike the int deviceType in DeviceBrand, so comparing values
     * across the two classes needs a conversion.
     */
    private String deviceType;
    private String productType;
    /**
     * preProductType sits beside productType as a second type String; the class does not link or
     * check the two against each other.
     */
    private String preProductType;
    /**
     * level is a plain int that starts at 0 until set and has no range check.
     */
    private int level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductNameId() {
        return productNameId;
    }

    public void setProductNameId(String productNameId) {
        this.productNameId = productNameId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPreProductType() {
        return preProductType;
    }

    public void setPreProductType(String preProductType) {
        this.preProductType = preProductType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Prints all eight fields in declaration order, then the superclass's toString.
        return "AppProductTypeLanguage{" + "id=" + id + ", " + "productNameId=" + productNameId + ", " + "language=" + language + ", " + "productName=" + productName + ", " + "deviceType=" + deviceType + ", " + "productType=" + productType + ", " + "preProductType=" + preProductType + ", " + "level=" + level + "}" + super.toString();
    }
}
