/*
 * Holds the reply to deleting a device. The uid is the first constructor argument and getUid
 * returns it. toString prints only that uid.
 */
package com.zenlavex.homemate.event;

public class DeleteDeviceEvent extends BaseEvent {

    private String uid;

    public DeleteDeviceEvent(String uid,int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "DeleteDeviceEvent{" +
                "uid='" + uid + '\'' +
                '}';
    }
}
