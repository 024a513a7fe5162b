/*
 * Contract of the socket client: connecting, sending, the auth step and a state code (101
 * disconnected, 102 connecting, 103 connected) that callers poll.
 */
package com.lib.smartlib.tcp.mina.api;

import com.lib.smartlib.tcp.callback.TcpCallback;
import com.lib.smartlib.tcp.model.TcpMessage;

import org.json.JSONException;

/**
 * 长连接客户端。State: 101 disconnected, 102 connecting, 103 connected.
 */
public interface TcpClient {
    void connect();

    void connectAfterDelay(long delay);

    void sendMessage(TcpMessage tcpMessage);

    void setCallback(TcpCallback tcpCallback);

    void setAuthCode(String authCode, long sequence);

    boolean isConnected();

    void disconnect();

    void setReconnectTime(long time);

    void sendAuth() throws JSONException;

    int getState();

    long getReconnectTime();
}
