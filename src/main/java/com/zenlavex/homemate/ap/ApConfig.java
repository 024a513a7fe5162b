/*
 * Drives the Wi-Fi setup exchange with a device over an ApTcpClient. scanWifi asks the device for
 * nearby networks and setWifi sends an SSID and password; each request is a JSON object tagged
 * with a cmd code, framed by ApTcpClient.getSendMessage with the pk protocol type, and sent on a
 * new thread. Replies come back through onReceive, which dispatches them by their numeric cmd to
 * onScanWifi or onSetWifi. The client field is filled only in scanWifi, so setWifi sends nothing
 * until scanWifi has run.
 */
package com.zenlavex.homemate.ap;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zenlavex.homemate.util.MyLogger;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

import static com.zenlavex.homemate.ap.ApConstant.CMD;
import static com.zenlavex.homemate.ap.ApConstant.CMD_SCAN_WIFI;
import static com.zenlavex.homemate.ap.ApConstant.CMD_SET_WIFI;
import static com.zenlavex.homemate.ap.ApConstant.PASSWORD;
import static com.zenlavex.homemate.ap.ApConstant.PROTOCOL_TYPE_PK;
import static com.zenlavex.homemate.ap.ApConstant.SCAN_CHANNEL;
import static com.zenlavex.homemate.ap.ApConstant.SSID;

/**
 * 配置设备的抽象类
 */
public abstract class ApConfig implements ApTcpClient.OnTcpClientListener {

    private static final String TAG = ApConfig.class.getSimpleName();

    /**
     * Shared by the cancel, scan and set threads; stays null until scanWifi has run.
     */
    private ApTcpClient apTcpClient;

    /**
     * Removes the listener before closing so no further reply is dispatched into this object. It
     * runs on a new thread, so the close finishes after this method returns, and the field itself
     * is not cleared here.
     */
    public void cancelConfig() {
        new Thread() {
            @Override
            public void run() {
                if (apTcpClient != null) {
                    apTcpClient.removeOnReceiveMessageListener(ApConfig.this);
                    apTcpClient.close();
                }
            }
        }.start();
    }

    public void scanWifi() {
        new Thread() {
            @Override
            public void run() {
                if (apTcpClient == null) {
                    apTcpClient = ApTcpClient.getInstance();
                }
                if (apTcpClient != null) {
                    // Registering before the send means the scan reply can reach onReceive, and
                    // later set replies can too.
                    apTcpClient.addOnReceiveMessageListener(ApConfig.this);
                    byte[] message = getScanWifiMessage();
                    apTcpClient.send(message);
                }
            }
        }.start();
    }

    /**
     * Builds a request with cmd 80 (0x50) and scanChannel 0. If put throws JSONException, null is
     * returned and that null is what scanWifi passes to send.
     */
    private byte[] getScanWifiMessage() {
        JSONObject jsonObject = new JSONObject();
        byte[] sendMessage = null;
        try {
            jsonObject.put(CMD, CMD_SCAN_WIFI);
            jsonObject.put(SCAN_CHANNEL, 0);
            Log.d(TAG, "getScanWifiMessage()-jsonObject:" + jsonObject.toString());
            sendMessage = ApTcpClient.getSendMessage(jsonObject.toString(), PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return sendMessage;
    }

    /**
     * Adds no listener itself and relies on the one scanWifi registered, so the CMD_SET_WIFI reply
     * can reach onReceive. When send returns false, onSendFail runs on this worker thread, not on
     * the main thread.
     */
    public void setWifi(final String ssid, final String password) {
        new Thread() {
            @Override
            public void run() {
                if (apTcpClient != null) {
                    byte[] message = getSetWifiMessage(ssid, password);
                    if (!apTcpClient.send(message)) {
                        onSendFail();
                    }
                }
            }
        }.start();
    }

    /**
     * For ssid "Home" and password "abc", this yields a JSON object with cmd 81, ssid Home and
     * password abc, framed for the pk protocol.
     */
    private byte[] getSetWifiMessage(String ssid, String password) {
        JSONObject jsonObject = new JSONObject();
        byte[] sendMessage = null;
        try {
            jsonObject.put(CMD, CMD_SET_WIFI);
            jsonObject.put(SSID, ssid);
            jsonObject.put(PASSWORD, password);
            Log.d(TAG, "getSetWifiMessage()-jsonObject:" + jsonObject.toString());
            sendMessage = ApTcpClient.getSendMessage(jsonObject.toString(), PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return sendMessage;
    }

    /**
     * 发送失败（在发送的线程回调）
     */
    public void onSendFail() {
    }

    protected abstract void onScanWifi(EntityWifi entityWifi);

    protected abstract void onSetWifi(EntitySetWifiResult setWifiResult);

    /**
     * Parses the reply twice. JSONObject is used only to read cmd; then a lenient Gson reader
     * reads the raw text again from its start, so the whole reply maps onto the entity class. A
     * reply without an integer cmd throws JSONException and is logged and dropped, and unknown cmd
     * values are ignored.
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
                case CMD_SCAN_WIFI:
                    EntityWifi entityWifi = gson.fromJson(jsonReader, EntityWifi.class);
                    onScanWifi(entityWifi);
                    break;
                case CMD_SET_WIFI:
                    EntitySetWifiResult setWifiResult = gson.fromJson(jsonReader, EntitySetWifiResult.class);
                    onSetWifi(setWifiResult);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }
}
