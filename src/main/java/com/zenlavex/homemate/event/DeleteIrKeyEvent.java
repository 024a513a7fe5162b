/*
 * Holds the reply to deleting an infrared key, with the ids of the DeviceIr and KKIr records, a
 * uid and an integer type. The uid lives in this class's own field, and the overridden getUid and
 * setUid use it, so callers holding the BaseEvent type see the same value. The type has no setter.
 */
package com.zenlavex.homemate.event;

public class DeleteIrKeyEvent extends BaseEvent{
    private String deviceIrId;
    private String uid;
    private String kkIrId;
    private int type;

    public DeleteIrKeyEvent(int cmd, long serial, int result, String deviceIrId, String uid, String kkIrId, int type) {
        super(cmd, serial, result);
        this.deviceIrId = deviceIrId;
        this.uid = uid;
        this.kkIrId = kkIrId;
        this.type = type;
    }

    public String getDeviceIrId() {
        return deviceIrId;
    }

    public void setDeviceIrId(String deviceIrId) {
        this.deviceIrId = deviceIrId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKkIrId() {
        return kkIrId;
    }

    public void setKkIrId(String kkIrId) {
        this.kkIrId = kkIrId;
    }

    public int getType() {
        return type;
    }
}
