/*
 * Delivers the result of a learning run: the uid and the learned DeviceIr are fixed at
 * construction and read through getters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceIr;

/**
 * 开始学习结果事件
 */
public class StartLearningResultEvent extends BaseEvent {

    private String uid;
    private DeviceIr deviceIr;

    public StartLearningResultEvent(int cmd, String uid, long serial, int result, DeviceIr deviceIr) {
        super(cmd, serial, result);
        this.uid = uid;
        this.deviceIr = deviceIr;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public DeviceIr getDeviceIr() {
        return deviceIr;
    }

    @Override
    public String toString() {
        // This class's fields come first, and the base event's own text is appended after the
        // closing brace.
        return "StartLearningResultEvent{" +
                "uid='" + uid + '\'' +
                ", deviceIr=" + deviceIr +
                "} " + super.toString();
    }
}
