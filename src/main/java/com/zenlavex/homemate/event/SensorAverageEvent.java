/*
 * Reply with hourly sensor averages, where the list comes from the constructor and dataType is set
 * separately.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.SensorHourData;

import java.util.List;

/**
 * sensor average data return
 */
public class SensorAverageEvent extends BaseEvent {
    /**
     * Stays 0 until setDataType is called, because the constructor does not take it.
     */
    private int dataType;
    private List<SensorHourData> dataList;

    public SensorAverageEvent(int cmd, long serial, int result, List<SensorHourData> dataList) {
        super(cmd, serial, result);
        this.dataList = dataList;
    }

    public List<SensorHourData> getDataList() {
        return dataList;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
