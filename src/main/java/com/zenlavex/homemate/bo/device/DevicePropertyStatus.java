/*
 * Pairs a property name with its value, both kept as strings.
 */
package com.zenlavex.homemate.bo.device;

import java.io.Serializable;

/**
 * 设备属性状态
 */
public class DevicePropertyStatus implements Serializable {

    /**
     * The value stays a string whatever the property, so numeric properties must be parsed by the
     * reader.
     */
    private String value;
    private String property;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    @Override
    public String toString() {
        return "DevicePropertyStatus{" + "value=" + value + ", " + "property=" + property + "}";
    }
}
