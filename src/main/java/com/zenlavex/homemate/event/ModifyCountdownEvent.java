/*
 * Result of changing a countdown, carrying the updated Countdown with command, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Countdown;

/**
 * 修改门锁自动上锁事件
 */
public class ModifyCountdownEvent extends BaseEvent {
    private Countdown countdown;

    public ModifyCountdownEvent(int cmd, long serial, int result, Countdown countdown) {
        super(cmd, serial, result);
        this.countdown = countdown;
    }

    public Countdown getCountdown() {
        return countdown;
    }
}
