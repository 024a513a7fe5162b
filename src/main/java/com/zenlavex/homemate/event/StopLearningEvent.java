/*
 * Signals that learning stopped for the given uid, storing the uid beside the base reply fields
 * and returning it from getUid.
 */
package com.zenlavex.homemate.event;

/**
 * 停止学习事件
 */
public class StopLearningEvent extends BaseEvent {
    private String uid;

    public StopLearningEvent(String uid,int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
