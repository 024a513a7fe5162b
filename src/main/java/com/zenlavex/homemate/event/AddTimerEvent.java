/*
 * Carries the outcome of adding a timer: cmd, serial and result go to BaseEvent with no uid, and
 * the Timing passed in is kept for subscribers and can be replaced later.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Timing;

/**
 * 添加定时的结果，带服务器返回的定时
 */
public class AddTimerEvent extends BaseEvent {

    private Timing timing;

    public AddTimerEvent(int cmd, long serial, int result, Timing timing) {
        super(cmd, serial, result);
        this.timing = timing;
    }

    public Timing getTiming() {
        return timing;
    }

    public void setTiming(Timing timing) {
        this.timing = timing;
    }

    @Override
    public String toString() {
        return "AddTimerEvent{" + "timing=" + timing + "}" + super.toString();
    }
}
