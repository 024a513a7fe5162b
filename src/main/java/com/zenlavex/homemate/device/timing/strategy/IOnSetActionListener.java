/*
 * Callback through which strategies report the timing action the user chose.
 */
package com.zenlavex.homemate.device.timing.strategy;

import com.zenlavex.homemate.bo.Action;

/**
 * 定时动作设置接口
 */
public interface IOnSetActionListener {
    void setTimingAction(Action action);
}
