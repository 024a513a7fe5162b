/*
 * Holds a new temperature unit string; it does not extend BaseEvent, so it carries no cmd, serial
 * or result.
 */
package com.zenlavex.homemate.event;

/**
 * @Description: 温度单位变化事件
 */
public class TmperatureUnitEvent {
    private String unit;

    public TmperatureUnitEvent(String unit) {
        this.unit = unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
