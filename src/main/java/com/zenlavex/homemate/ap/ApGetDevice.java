/*
 * Asks a device at a given IP for its description. getDevice connects an ApTcpClient to that IP on
 * SOCKET_PORT, registers this object as listener and sends a cmd 79 request. The reply arrives
 * through onReceive, which maps it onto EntityDevice with Gson and passes it to onGetDevice.
 * Connect and send failures are posted to the main thread as onConnectFail or onSendFail.
 */
package com.zenlavex.homemate.ap;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zenlavex.homemate.util.MyLogger;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

import static com.zenlavex.homemate.ap.ApConstant.CMD;
import static com.zenlavex.homemate.ap.ApConstant.CMD_GET_DEVICE;
import static com.zenlavex.homemate.ap.ApConstant.PROTOCOL_TYPE_PK;
import static com.zenlavex.homemate.ap.ApConstant.SOCKET_PORT;

/**
 * 配置设备获取设备信息的抽象类
 */
public abstract class ApGetDevice implements ApTcpClient.OnTcpClientListener {

    private static final String TAG = ApGetDevice.class.getSimpleName();

    /**
     * Holds a client only after its connect has succeeded; it is reset to null when the connect
     * fails.
     */
    private ApTcpClient apTcpClient;

    /**
     * Only stops replies from reaching this object. The connection is not closed and the field is
     * kept, so the next getDevice sends on it without reconnecting.
     */
    public void cancel() {
        if (apTcpClient != null) {
            apTcpClient.removeOnReceiveMessageListener(this);
        }
    }

    /**
     * Connects only when no client is held yet; on a failed connect the thread returns without
     * sending. Later calls reuse the client without reconnecting; after a failed connect the field
     * is cleared, so a retry connects again.
     */
    public void getDevice(final String ip) {
        new Thread() {
            @Override
            public void run() {
                boolean isConnected;
                if (apTcpClient == null) {
                    apTcpClient = ApTcpClient.getInstance();
                    isConnected = apTcpClient.connect(ip, SOCKET_PORT);
                    if (!isConnected) {
                        apTcpClient = null;
                        // Passing true makes postFail call onConnectFail.
                        postFail(true);
                        return;
                    }
                }
                // The listener is added on every call, including calls that reuse a client from an
                // earlier getDevice.
                if (apTcpClient != null) {
                    apTcpClient.addOnReceiveMessageListener(ApGetDevice.this);
                    byte[] message = getDeviceMessage();
                    if (!apTcpClient.send(message)) {
                        postFail(false);
                    }
                }
            }
        }.start();
    }

    /**
     * The request holds only cmd 79 (0x4f). If put throws, null is returned and passed to send.
     */
    private byte[] getDeviceMessage() {
        JSONObject jsonObject = new JSONObject();
        byte[] sendMessage = null;
        try {
            jsonObject.put(CMD, CMD_GET_DEVICE);
            Log.d(TAG, "getDeviceMessage()-jsonObject:" + jsonObject.toString());
            sendMessage = ApTcpClient.getSendMessage(jsonObject.toString(), PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return sendMessage;
    }

    protected abstract void onGetDevice(EntityDevice entityDevice);

    /**
     * Only CMD_GET_DEVICE replies are handled and other cmd values are ignored; text without an
     * integer cmd is logged and dropped.
     */
    @Override
    public void onReceive(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int cmd = jsonObject.getInt(ApConstant.CMD);
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(data));
            jsonReader.setLenient(true);
            switch (cmd) {
                case CMD_GET_DEVICE:
                    EntityDevice entityDevice = gson.fromJson(jsonReader, EntityDevice.class);
                    onGetDevice(entityDevice);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 连接设备失败（在主线程回调）
     */
    public void onConnectFail() {
    }

    /**
     * 发送失败（在主线程回调）
     */
    public void onSendFail() {
    }

    /**
     * 设备没有回复
     */
    public void onTimeout() {
    }

    /**
     * Moves the failure hooks to the main looper, because failures are detected on the worker
     * thread started by getDevice.
     */
    private void postFail(final boolean isConnectFail) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isConnectFail) {
                    onConnectFail();
                } else {
                    onSendFail();
                }
            }
        });
    }
}
