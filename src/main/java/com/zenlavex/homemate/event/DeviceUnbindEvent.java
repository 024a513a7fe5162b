/*
 * Result of a device unbind; the uid is kept in this class's own field, and getUid returns it
 * instead of BaseEvent's.
 */
package com.zenlavex.homemate.event;

public class DeviceUnbindEvent extends BaseEvent {

    private String uid;

    public DeviceUnbindEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
