/*
 * Holds one model String for an unbound device found by a query, on top of the BaseBo fields, with
 * toString appending the superclass's text.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 查询到的未绑定设备
 */
public class DeviceQueryUnbind extends BaseBo implements Serializable {

    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "DeviceQueryUnbind{" + "model=" + model + "}" + super.toString();
    }
}
