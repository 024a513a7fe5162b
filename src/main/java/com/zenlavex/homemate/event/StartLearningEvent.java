/*
 * Signals the start of learning for the given uid, adding that uid to the base reply fields and
 * returning it from getUid.
 */
package com.zenlavex.homemate.event;

/**
 * 开始学习事件
 */
public class StartLearningEvent extends BaseEvent {
    private String uid;

    public StartLearningEvent(String uid,int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
