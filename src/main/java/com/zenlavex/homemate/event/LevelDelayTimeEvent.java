/*
 * Result for a linkage delay-time request, passing the uid to BaseEvent with command, serial and
 * result.
 */
package com.zenlavex.homemate.event;

/**
 * Description: 关联出发条件，延时时间
 *
 */
public class LevelDelayTimeEvent extends BaseEvent {

    public LevelDelayTimeEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
