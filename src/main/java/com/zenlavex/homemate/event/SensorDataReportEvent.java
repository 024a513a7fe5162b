/*
 * Sensor data report that wraps one SensorData object with the base cmd, serial and result; the
 * constructor takes result as its last argument.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.SensorData;

public class SensorDataReportEvent extends BaseEvent {

    private SensorData sensorData;

    public SensorDataReportEvent(int cmd, long serial, SensorData sensorData, int result) {
        super(cmd, serial, result);
        this.sensorData = sensorData;
    }

    public SensorData getSensorData() {
        return sensorData;
    }

}
