package com.lib.smartlib.tcp.mina;

import com.lib.smartlib.tcp.mina.api.TcpClient;
import com.lib.smartlib.tcp.model.MessageType;
import com.lib.smartlib.tcp.utils.ByteUtils;
import com.lib.smartlib.tcp.utils.MessageBuilder;

/**
 * 会话：the messages of one login (its sequence is the member id) go out through the client until
 * the session is stopped.
 */
public class TcpSession {
    private final TcpClient client;
    private final long sequence;
    private volatile boolean stopped;

    public TcpSession(TcpClient client, long sequence) {
        this.client = client;
        this.sequence = sequence;
    }

    public void sendData(int topic, String data) {
        if (!stopped) {
            client.sendMessage(MessageBuilder.build(topic, sequence, MessageType.APP_MSG, ByteUtils.strToHexString(data)));
        }
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
