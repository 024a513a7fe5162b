/*
 * Keeps one process-wide link to MinaTcpService and holds a login back until the service is bound.
 * init binds the service. onServiceConnected stores the service, installs tcpCallback, applies any
 * reconnect interval and runs a login that came in earlier. The service callbacks and login, send,
 * setReconnectTime and disconnect all synchronize on this object, so service, authCode, memberId
 * and pendingLogin change together. Incoming frames reach tcpCallback, which turns the hex payload
 * back into text and hands the command and text to each registered MsgCallback.
 */
package com.lib.smartlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lib.smartlib.callback.MsgCallback;
import com.lib.smartlib.tcp.MinaTcpService;
import com.lib.smartlib.tcp.callback.TcpCallback;
import com.lib.smartlib.tcp.model.TcpMessage;
import com.lib.smartlib.tcp.utils.ByteUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 长连接：binds MinaTcpService, logs the socket in with the token after an HTTP login and hands
 * the server's messages (their payload as text) to the registered MsgCallbacks.
 */
public class SmartConnection {
    private static final SmartConnection INSTANCE = new SmartConnection();

    /**
     * A copy-on-write list lets onMessage iterate on the socket's I/O thread while other threads
     * add or remove callbacks, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<MsgCallback> callbacks = new CopyOnWriteArrayList<MsgCallback>();
    private MinaTcpService service;
    /**
     * -1 means no interval was set; only a positive value is passed to the service when it binds.
     */
    private long reconnectTime = -1;
    private String authCode;
    private long memberId;
    /**
     * Set when login runs before the service is bound; onServiceConnected then connects with the
     * saved authCode and memberId.
     */
    private boolean pendingLogin;

    private final TcpCallback tcpCallback = new TcpCallback() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onMessage(TcpMessage message) {
            String data;
            try {
                // Payloads arrive as hex; content with an odd length or a non-hex digit is handed
                // on unchanged instead.
                data = ByteUtils.hexStringToStr(message.content());
            } catch (IllegalArgumentException e) {
                data = message.content();
            }
            for (MsgCallback callback : callbacks) {
                callback.onMessage(message.command(), data);
            }
        }

        @Override
        public void onDisconnected() {
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (SmartConnection.this) {
                service = ((MinaTcpService.MinaTcpBinder) binder).getService();
                service.setCallback(tcpCallback);
                if (reconnectTime > 0) {
                    service.setInterval(reconnectTime);
                }
                // Cleared before connecting, so a later onServiceConnected does not log in a
                // second time.
                if (pendingLogin) {
                    pendingLogin = false;
                    service.connect(authCode, memberId);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (SmartConnection.this) {
                service = null;
            }
        }
    };

    private SmartConnection() {
    }

    public static SmartConnection getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // Binds with the application context when there is one, so the binding is not held on the
        // passed context.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        app.bindService(new Intent(app, MinaTcpService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public synchronized void setReconnectTime(long time) {
        reconnectTime = time;
        if (service != null) {
            service.setInterval(time);
        }
    }

    public void addMsgCallback(MsgCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeMsgCallback(MsgCallback callback) {
        callbacks.remove(callback);
    }

    /** Logs the socket in: the token's MD5 authenticates, the member id is the sequence. */
    public synchronized void login(String tokenMD5, long deviceId) {
        authCode = tokenMD5;
        memberId = deviceId;
        if (service != null) {
            service.connect(tokenMD5, deviceId);
        } else {
            // No service yet: the credentials stay in the fields and go out when the service
            // connects.
            pendingLogin = true;
        }
    }

    public synchronized void send(int cmd, String jsonData) {
        // Before the service is bound, or after it is lost, the message is dropped, not queued.
        if (service != null) {
            service.sendData(cmd, jsonData);
        }
    }

    public synchronized void disconnect() {
        // Clears a waiting login, so a service that binds later does not connect.
        pendingLogin = false;
        if (service != null) {
            service.stop();
        }
    }
}
