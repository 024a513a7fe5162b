/*
 * Callback for timeouts and user retries on a play window.
 */
package com.velravik.player.listener;

/**
 * 播放窗口的连接事件：channel为窗口（设备列表时为设备序号）
 */
public interface OnConnectListener {
    void onTimeout(int channel);

    /** 用户在播放失败的窗口上点了重试 */
    void onRetry(int channel);
}
