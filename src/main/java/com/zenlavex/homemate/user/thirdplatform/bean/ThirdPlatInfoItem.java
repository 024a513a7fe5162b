/*
 * Plain mutable holder for one synced third-party item, where the isDevice flag tells whether id
 * and name refer to a device or to a scene; fields stay false and null until their setters run.
 */
package com.zenlavex.homemate.user.thirdplatform.bean;

/**
 * 第三方平台同步过来的一个设备或情景
 */
public class ThirdPlatInfoItem {
    private boolean isDevice;
    private String id;
    private String name;

    public boolean isDevice() {
        return isDevice;
    }

    public void setDevice(boolean device) {
        isDevice = device;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ThirdPlatInfoItem{isDevice=" + isDevice + ", id='" + id + "', name='" + name + "'}";
    }
}
