package com.lib.smartlib.tcp.mina;

import android.util.Log;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * 连接监听：when a session comes up the client authenticates; when it goes down while the client
 * did not ask for it (state not 101), the client reconnects.
 */
public class MinaListener implements IoServiceListener {
    private static final String TAG = "Mina";
    private final MinaTcpClientImpl client;

    public MinaListener(MinaTcpClientImpl client) {
        this.client = client;
    }

    @Override
    public void sessionCreated(IoSession session) {
        // The client takes the session from the connect future just after this; the auth waits
        // for it (at most 5 s).
        new Thread(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + 5000;
                while (client.getState() != 103 && System.currentTimeMillis() < end) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                try {
                    client.sendAuth();
                } catch (Exception e) {
                    Log.e(TAG, "auth: " + e);
                }
            }
        }, "MinaAuth").start();
    }

    @Override
    public void sessionDestroyed(IoSession session) {
        if (client.getState() != 101) {
            Log.d(TAG, "session lost, reconnect");
            client.reconnect();
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
    }

    @Override
    public void serviceActivated(IoService service) {
    }

    @Override
    public void serviceIdle(IoService service, IdleStatus idleStatus) {
    }

    @Override
    public void serviceDeactivated(IoService service) {
    }
}
