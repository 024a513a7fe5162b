/*
 * Describes one entry in a desktop widget, holding typle, the device id, a status string and a
 * device type. It declares no serialVersionUID, so Java derives one from the class shape.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 桌面小部件里的一项
 */
public class WidgetItem extends BaseBo implements Serializable {

    private String typle;
    private String deviceId;
    /**
     * Status is a free string, while deviceType is an int that starts at 0 when unset.
     */
    private String status;
    private int deviceType;

    public String getTyple() {
        return typle;
    }

    public void setTyple(String typle) {
        this.typle = typle;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "WidgetItem{" + "typle=" + typle + ", " + "deviceId=" + deviceId + ", " + "status=" + status + ", " + "deviceType=" + deviceType + "}" + super.toString();
    }
}
