/*
 * Reply to setting the alarm media type, which passes uid to the four-argument base constructor
 * and has no fields of its own.
 */
package com.zenlavex.homemate.event;

/**
 * 设置报警媒体类型事件
 */
public class SetAlarmMediaTypeEvent extends BaseEvent {
    public SetAlarmMediaTypeEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
