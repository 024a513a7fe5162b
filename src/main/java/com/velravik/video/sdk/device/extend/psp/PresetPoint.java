package com.velravik.video.sdk.device.extend.psp;

/**
 * 预置点 (preset point) of a PTZ camera; the field names follow the device's format.
 */
public class PresetPoint {
    int psp_id;
    String psp_name;
    boolean is_def;

    public PresetPoint(int id, String name, boolean isDefense) {
        this.psp_id = id;
        this.psp_name = name;
        this.is_def = isDefense;
    }

    public int getId() {
        return psp_id;
    }

    public String getName() {
        return psp_name;
    }

    public boolean isDefense() {
        return is_def;
    }
}
