package com.lib.smartlib.tcp.callback;

import com.lib.smartlib.tcp.model.TcpMessage;

/**
 * 长连接回调 (called on the socket's I/O thread).
 */
public interface TcpCallback {
    void onConnected();

    void onMessage(TcpMessage message);

    void onDisconnected();
}
