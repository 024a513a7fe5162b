package com.zenlavex.homemate.event;

/**
 * 安防返回事件
 * Add security control return
 *
 */
public class SecurityEvent extends BaseEvent {
    /**
     * The uid goes to BaseEvent; this class adds no fields.
     */
    public SecurityEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
