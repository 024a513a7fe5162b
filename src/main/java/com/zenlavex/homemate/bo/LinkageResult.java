/*
 * A value object with no setters: the constructor sets all five private values once, and only
 * getters read them, so a different summary needs a new instance.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 联动输出的摘要，用于联动列表的图标：命令、场景图标、设备类型、型号和场景开关标记
 * (sceneOnOffFlag为0/1时是开/关场景)。
 */
public class LinkageResult implements Serializable {

    private String command;
    private int pic;
    private int deviceType;
    private String model;
    private int sceneOnOffFlag;

    /**
     * Arguments are stored exactly as passed, with no checks; command and model may be null.
     */
    public LinkageResult(String command, int pic, int deviceType, String model, int sceneOnOffFlag) {
        this.command = command;
        this.pic = pic;
        this.deviceType = deviceType;
        this.model = model;
        this.sceneOnOffFlag = sceneOnOffFlag;
    }

    public String getCommand() {
        return command;
    }

    public int getPic() {
        return pic;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    public int getSceneOnOffFlag() {
        return sceneOnOffFlag;
    }

    @Override
    public String toString() {
        // The two string fields are wrapped in quotes, so a null command prints as command='null'
        // and an empty one as command=''.
        return "LinkageResult{" +
                "command='" + command + '\'' +
                ", pic=" + pic +
                ", deviceType=" + deviceType +
                ", model='" + model + '\'' +
                ", sceneOnOffFlag=" + sceneOnOffFlag +
                '}';
    }
}
