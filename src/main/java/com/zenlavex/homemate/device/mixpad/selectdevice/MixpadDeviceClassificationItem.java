/*
 * An immutable, Serializable pair of a display name and a classification key, which is a roomId or
 * DEFAULT_CLASSIFICATION for all devices.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import java.io.Serializable;

/**
 * 设备分类（房间）：classification为roomId，空串为全部设备
 */
public class MixpadDeviceClassificationItem implements Serializable {
    private final String name;
    private final String classification;

    public MixpadDeviceClassificationItem(String name, String classification) {
        this.name = name;
        this.classification = classification;
    }

    public String getName() {
        return name;
    }

    public String getClassification() {
        return classification;
    }
}
