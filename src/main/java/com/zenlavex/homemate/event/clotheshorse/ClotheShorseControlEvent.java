/*
 * Carries a uid and an optional deviceId along with the cmd, serial and result, which are handed
 * to BaseEvent.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.event.BaseEvent;

public class ClotheShorseControlEvent extends BaseEvent {


    private String deviceId;

    public ClotheShorseControlEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        // Assigns uid, which this class does not declare, so the field is inherited from
        // BaseEvent.
        this.uid = uid;
    }

    public ClotheShorseControlEvent(String uid ,int cmd, long serial, int result, String deviceId) {
        this(uid,cmd, serial, result);
        // Chains to the four-argument constructor first, so uid is set before deviceId; with the
        // shorter constructor deviceId stays null until setDeviceId is called.
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    @Override
    public String toString() {
        return "ClotheShorseControlEvent{" +
                ", deviceId=" + deviceId +
                '}';
    }
}
