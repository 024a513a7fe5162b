/*
 * Device details that Gson parses from the hotspot's get-device reply; fields are matched to JSON
 * keys by name, and a missing key leaves null or 0.
 */
package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * 设备热点返回的设备信息（获取设备信息命令的回复）
 */
public class EntityDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, so these values are set only by deserialization.
     */
    private String modelId;
    private String mac;
    /**
     * 设备状态，1表示可以配置
     */
    private int deviceState;

    public String getModelId() {
        return modelId;
    }

    public String getMac() {
        return mac;
    }

    public int getDeviceState() {
        return deviceState;
    }

    @Override
    public String toString() {
        return "EntityDevice{modelId='" + modelId + "', mac='" + mac + "', deviceState=" + deviceState + '}';
    }
}
