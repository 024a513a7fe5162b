/*
 * Holds two integer concentrations a device reports. There are no setters, so the fields are
 * filled by whatever deserializes the object; the getters and toString only read them.
 */
package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * 设备上报的测量数据
 */
public class EntityMeasureData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int coConcentration;
    private int hchoConcentration;

    public int getCoConcentration() {
        return coConcentration;
    }

    public int getHchoConcentration() {
        return hchoConcentration;
    }

    @Override
    public String toString() {
        return "EntityMeasureData{coConcentration=" + coConcentration + ", hchoConcentration=" + hchoConcentration + '}';
    }
}
