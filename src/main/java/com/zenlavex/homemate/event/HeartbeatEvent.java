/*
 * Heartbeat result; the constructor takes result before uid and reorders them for BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 心跳的结果
 */
public class HeartbeatEvent extends BaseEvent {

    public HeartbeatEvent(int cmd, long serial, int result, String uid) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "HeartbeatEvent{" + "" + "}" + super.toString();
    }
}
