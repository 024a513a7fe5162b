package com.lib.smartlib.callback;

/**
 * 长连接消息回调：a message of the server over the socket, its command and its JSON text.
 */
public interface MsgCallback {
    void onMessage(int cmd, String jsonData);
}
