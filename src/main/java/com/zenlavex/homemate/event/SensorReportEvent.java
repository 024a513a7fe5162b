/*
 * Sensor report wrapping a single SensorEvent. The result comes as the last constructor argument
 * and is forwarded to the base along with cmd and serial.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.SensorEvent;

/**
 * 传感器上报事件
 * sensor report event
 */
public class SensorReportEvent extends BaseEvent {

    private SensorEvent sensorEvent;

    public SensorReportEvent(int cmd, long serial, SensorEvent sensorEvent, int result) {
        super(cmd, serial, result);
        this.sensorEvent = sensorEvent;
    }

    public SensorEvent getSensorEvent() {
        return sensorEvent;
    }

}
