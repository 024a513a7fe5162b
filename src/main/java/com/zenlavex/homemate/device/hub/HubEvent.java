package com.zenlavex.homemate.device.hub;

/**
 * 主机事件，例如主机升级结束（cmd 16）。Posted on the EventBus; uid may be null when the event is
 * about the hubs of the current family in general.
 */
public class HubEvent {

    private String uid;
    private int cmd;
    private int status;

    public HubEvent(String uid, int cmd, int status) {
        this.uid = uid;
        this.cmd = cmd;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public int getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "HubEvent{uid='" + uid + "', cmd=" + cmd + ", status=" + status + '}';
    }
}
