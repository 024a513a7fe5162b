/*
 * Relays session open, session close and received messages to one TcpCallback. It passes on only
 * decoded TcpMessage objects. On any exception it logs the cause and closes the session.
 */
package com.lib.smartlib.tcp.mina;

import android.util.Log;

import com.lib.smartlib.tcp.callback.TcpCallback;
import com.lib.smartlib.tcp.model.TcpMessage;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * 消息处理：hands the connection's events and decoded messages to the callback.
 */
public class MinaHandler extends IoHandlerAdapter {
    /**
     * volatile so a callback set from one thread is seen by the I/O thread.
     */
    private volatile TcpCallback callback;

    public void setCallback(TcpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void sessionOpened(IoSession session) {
        // Read once into a local, so a setCallback(null) between the check and the call cannot
        // cause a NullPointerException.
        TcpCallback cb = callback;
        if (cb != null) {
            cb.onConnected();
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
        TcpCallback cb = callback;
        if (cb != null) {
            cb.onDisconnected();
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        TcpCallback cb = callback;
        if (cb != null && message instanceof TcpMessage) {
            cb.onMessage((TcpMessage) message);
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        Log.e("Mina", "exception: " + cause);
        session.closeNow();
    }
}
