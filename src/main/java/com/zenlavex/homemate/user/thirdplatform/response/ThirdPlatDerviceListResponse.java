/*
 * Reply event for a third-platform device list. ThirdPlatBaseEvent keeps the command, serial and
 * result. This class adds a status value and a list of devices, which hold 0 and null until the
 * setters fill them.
 */
package com.zenlavex.homemate.user.thirdplatform.response;

import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatDevices;

import java.io.Serializable;
import java.util.List;

public class ThirdPlatDerviceListResponse extends ThirdPlatBaseEvent implements Serializable {
    public ThirdPlatDerviceListResponse(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    private int status;
    /**
     * The list is stored as given, with no copy, so getDevices returns the same object that was
     * set.
     */
    private List<ThirdPlatDevices> devices;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ThirdPlatDevices> getDevices() {
        return devices;
    }

    public void setDevices(List<ThirdPlatDevices> devices) {
        this.devices = devices;
    }
}
