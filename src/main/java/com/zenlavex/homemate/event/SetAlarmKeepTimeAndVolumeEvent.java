package com.zenlavex.homemate.event;

/**
 * Set the alarm duration and volume incident
 */
public class SetAlarmKeepTimeAndVolumeEvent extends BaseEvent {
    /**
     * The uid goes to BaseEvent; this class adds no fields.
     */
    public SetAlarmKeepTimeAndVolumeEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
