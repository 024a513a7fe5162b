/*
 * Reports a hub clock-sync result; the constructor takes result before uid but hands them to
 * BaseEvent in the (cmd, serial, uid, result) order.
 */
package com.zenlavex.homemate.event;

/**
 * 主机时钟同步的结果
 */
public class ClockSyncEvent extends BaseEvent {

    public ClockSyncEvent(int cmd, long serial, int result, String uid) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "ClockSyncEvent{" + "" + "}" + super.toString();
    }
}
