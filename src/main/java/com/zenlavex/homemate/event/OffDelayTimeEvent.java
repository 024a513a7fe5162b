/*
 * Reply for the delayed-off time that passes uid to the four-argument base constructor and adds no
 * fields.
 */
package com.zenlavex.homemate.event;

/**
 * 获取安防延时关闭时间
 */
public class OffDelayTimeEvent extends BaseEvent {
    public OffDelayTimeEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
