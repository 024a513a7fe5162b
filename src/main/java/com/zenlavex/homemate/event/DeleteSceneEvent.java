/*
 * Signals a deleted scene by pairing the scene number with a uid, alongside BaseEvent's command,
 * serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * 删除场景事件
 */
public class DeleteSceneEvent extends BaseEvent {
    private String uid;
    private String sceneNo;

    public DeleteSceneEvent(String uid, String sceneNo, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.sceneNo = sceneNo;
    }

    /**
     * Returns the uid stored in this class, overriding the BaseEvent accessor.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    @Override
    public String toString() {
        return "DeleteSceneEvent{" +
                "uid='" + uid + '\'' +
                ", sceneNo=" + sceneNo +
                "} " + super.toString();
    }
}
