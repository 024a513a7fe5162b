/*
 * Asks a device, over the shared ApTcpClient connection to its hotspot, for its model, MAC and
 * state. requestDeviceInfo connects and sends on a background thread, registers this object as a
 * message listener, then arms a ten-second timeout on the main-thread handler. onReceive parses a
 * matching reply and cancels both the timeout and the listener. Connect failure, send failure,
 * timeout, parse error and success each end in an abstract callback run on the main thread.
 */
package com.zenlavex.homemate.ap;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接设备热点后获取设备信息：建立连接、发送获取设备信息命令、等待回复（10秒超时）。回调都在主线程。
 */
public abstract class DeviceInfoCallback implements ApTcpClient.OnTcpClientListener {
    /**
     * Milliseconds, so ten seconds, counted from a successful send until onReceiveTimeout.
     */
    private static final long TIMEOUT = 10 * 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Unregisters from the client before reporting, so no listener is left registered for this
     * request.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ApTcpClient.getInstance().removeOnReceiveMessageListener(DeviceInfoCallback.this);
            onReceiveTimeout();
        }
    };

    /**
     * @param ip  设备热点的ip
     * @param uid 设备uid
     */
    public void requestDeviceInfo(final String ip, final String uid) {
        // The socket work runs off the main thread, and its outcomes are handed back through post.
        new Thread() {
            @Override
            public void run() {
                final ApTcpClient apTcpClient = ApTcpClient.getInstance();
                if (!apTcpClient.connect(ip, ApConstant.SOCKET_PORT)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onSocketCreateFail();
                        }
                    });
                    return;
                }
                // Registered before sending, so a reply that comes right after the send finds this
                // listener already in place.
                apTcpClient.addOnReceiveMessageListener(DeviceInfoCallback.this);
                byte[] message = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(ApConstant.CMD, ApConstant.CMD_GET_DEVICE);
                    jsonObject.put(ApConstant.UID, uid);
                    // The JSON body carries the get-device command and the uid, framed by
                    // getSendMessage with ApConstant.PROTOCOL_TYPE_PK.
                    message = ApTcpClient.getSendMessage(jsonObject.toString(), ApConstant.PROTOCOL_TYPE_PK);
                } catch (JSONException e) {
                    MyLogger.commLog().e(e);
                }
                // On a failed send the listener is removed here, because no timeout has been armed
                // yet to clean it up.
                if (!apTcpClient.send(message)) {
                    apTcpClient.removeOnReceiveMessageListener(DeviceInfoCallback.this);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onSendFail();
                        }
                    });
                    return;
                }
                // Armed only after a successful send; the timeout runnable runs on the main
                // looper.
                mHandler.postDelayed(mTimeoutRunnable, TIMEOUT);
            }
        }.start();
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Called for each message the client delivers while this listener is registered, on the
     * client's thread, so results are posted to the main thread.
     */
    @Override
    public void onReceive(String data) {
        final EntityDevice entityDevice;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Replies to other commands are ignored and leave the listener and timeout in place,
            // so the wait goes on; a missing cmd reads as 0.
            if (jsonObject.optInt(ApConstant.CMD) != ApConstant.CMD_GET_DEVICE) {
                return;
            }
            entityDevice = new Gson().fromJson(data, EntityDevice.class);
        } catch (Exception e) {
            // A body that is not JSON, or that Gson cannot map, ends the request: the timeout is
            // cancelled, the listener removed and onReceiveError posted.
            MyLogger.commLog().e(e);
            mHandler.removeCallbacks(mTimeoutRunnable);
            ApTcpClient.getInstance().removeOnReceiveMessageListener(this);
            post(new Runnable() {
                @Override
                public void run() {
                    onReceiveError();
                }
            });
            return;
        }
        // The success path does the same cleanup before posting the parsed device.
        mHandler.removeCallbacks(mTimeoutRunnable);
        ApTcpClient.getInstance().removeOnReceiveMessageListener(this);
        post(new Runnable() {
            @Override
            public void run() {
                onDeviceInfo(entityDevice);
            }
        });
    }

    protected abstract void onDeviceInfo(EntityDevice entityDevice);

    protected abstract void onReceiveTimeout();

    public abstract void onSocketCreateFail();

    public abstract void onSendFail();

    public abstract void onReceiveError();
}
