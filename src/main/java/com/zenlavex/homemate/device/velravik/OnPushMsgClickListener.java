/*
 * Callback for a message-center item click, passing the clicked message as an untyped Object.
 */
package com.zenlavex.homemate.device.velravik;

/**
 * DESC 消息中心item点击监听事件
 */
public interface OnPushMsgClickListener {
    void pushMsgClick(Object pushMsg);
}
