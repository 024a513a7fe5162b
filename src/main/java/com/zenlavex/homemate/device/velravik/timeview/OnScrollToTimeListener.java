/*
 * Single-method callback; implementers receive the selected time as a string.
 */
package com.zenlavex.homemate.device.velravik.timeview;

/**
 * 时间线滚动到的时间（HH:mm:ss）
 */
public interface OnScrollToTimeListener {
    void onScrollToTime(String selectTime);
}
