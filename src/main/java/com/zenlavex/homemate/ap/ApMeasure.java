/*
 * Runs a measurement session with a device over an ApTcpClient. requestMeasure sends a cmd 160
 * request with a random serial, the uid and a cmdType. Replies arrive through onReceive, which
 * dispatches by cmd: status goes to onRequestMeasure, the remaining time to onRemainTime, and
 * Gson-mapped EntityMeasureData to onReceiveMeasureData. receiveMeasureData answers a data report
 * with cmd 143, echoing the serial and uid together with a status. Each request runs on a new
 * thread and uses the client that requestMeasure stores, so receiveMeasureData must follow
 * requestMeasure.
 */
package com.zenlavex.homemate.ap;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zenlavex.homemate.util.MyLogger;

import java.io.StringReader;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import static com.zenlavex.homemate.ap.ApConstant.CMD;
import static com.zenlavex.homemate.ap.ApConstant.CMD_RECEIVE_MEASURE_DATA;
import static com.zenlavex.homemate.ap.ApConstant.CMD_REMAIN_TIME;
import static com.zenlavex.homemate.ap.ApConstant.CMD_REQUEST_MEASURE;
import static com.zenlavex.homemate.ap.ApConstant.PROTOCOL_TYPE_PK;
import static com.zenlavex.homemate.ap.ApConstant.REMAIN_TIME;
import static com.zenlavex.homemate.ap.ApConstant.SERIAL;
import static com.zenlavex.homemate.ap.ApConstant.STATUS;

/**
 * 配置设备获取检测数据的抽象类
 */
public abstract class ApMeasure implements ApTcpClient.OnTcpClientListener {

    private static final String TAG = ApMeasure.class.getSimpleName();

    /**
     * Filled by requestMeasure and read by receiveMeasureData and cancelMeasure, each on its own
     * thread.
     */
    private ApTcpClient apTcpClient;

    /**
     * Removes the listener before closing so no more replies are dispatched here. The close runs
     * on a new thread and the field is not cleared.
     */
    public void cancelMeasure() {
        new Thread() {
            @Override
            public void run() {
                if (apTcpClient != null) {
                    apTcpClient.removeOnReceiveMessageListener(ApMeasure.this);
                    apTcpClient.close();
                }
            }
        }.start();
    }

    /**
     * The listener is registered before the send so the status, remaining-time and data replies
     * can reach onReceive. A false send result is posted to the main thread as onSendFail.
     */
    public void requestMeasure(final String uid, final int cmdType) {
        new Thread() {
            @Override
            public void run() {
                if (apTcpClient == null) {
                    apTcpClient = ApTcpClient.getInstance();
                }
                if (apTcpClient != null) {
                    apTcpClient.addOnReceiveMessageListener(ApMeasure.this);
                    byte[] message = getRequestMeasureMessage(uid, cmdType);
                    if (!apTcpClient.send(message)) {
                        postFail(false);
                    }
                }
            }
        }.start();
    }

    /**
     * The serial is a fresh random int on each call and can be negative. For example, uid "u1"
     * with cmdType 0 yields cmd 160, a random serial, uid u1 and cmdType 0.
     */
    private byte[] getRequestMeasureMessage(String uid, int cmdType) {
        JSONObject jsonObject = new JSONObject();
        byte[] sendMessage = null;
        try {
            jsonObject.put(CMD, CMD_REQUEST_MEASURE);
            jsonObject.put(SERIAL, new Random().nextInt());
            jsonObject.put(ApConstant.UID, uid);
            jsonObject.put(ApConstant.CMD_TYPE, cmdType);
            Log.d(TAG, "getRequestMeasureMessage()-jsonObject:" + jsonObject.toString());
            sendMessage = ApTcpClient.getSendMessage(jsonObject.toString(), PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return sendMessage;
    }

    /**
     * Sends on the stored client. Unlike requestMeasure, a false result from send fires no
     * callback here.
     */
    public void receiveMeasureData(final long serial, final String uid, final int status) {
        new Thread() {
            @Override
            public void run() {
                byte[] message = getReceiveMeasureDataMessage(serial, uid, status);
                apTcpClient.send(message);
            }
        }.start();
    }

    /**
     * Carries the serial from the data report as a long, along with the uid and the caller's
     * status, under cmd 143 (0x8f).
     */
    private byte[] getReceiveMeasureDataMessage(long serial, String uid, int status) {
        JSONObject jsonObject = new JSONObject();
        byte[] sendMessage = null;
        try {
            jsonObject.put(CMD, CMD_RECEIVE_MEASURE_DATA);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(ApConstant.UID, uid);
            jsonObject.put(STATUS, status);
            Log.d(TAG, "jsonObject:" + jsonObject.toString());
            sendMessage = ApTcpClient.getSendMessage(jsonObject.toString(), PROTOCOL_TYPE_PK);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return sendMessage;
    }

    protected abstract void onReceiveMeasureData(EntityMeasureData entityMeasureData);

    protected abstract void onRequestMeasure(int status);

    protected abstract void onRemainTime(int remainTime);

    /**
     * Replies to CMD_REQUEST_MEASURE and CMD_REMAIN_TIME are read straight from the JSONObject. A
     * missing or non-int status or remainTime throws JSONException, and that reply is logged and
     * dropped. Only CMD_RECEIVE_MEASURE_DATA goes through the lenient Gson reader.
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
                case CMD_RECEIVE_MEASURE_DATA:
                    EntityMeasureData entityMeasureData = gson.fromJson(jsonReader, EntityMeasureData.class);
                    onReceiveMeasureData(entityMeasureData);
                    break;
                case CMD_REQUEST_MEASURE:
                    int status = jsonObject.getInt(STATUS);
                    onRequestMeasure(status);
                    break;
                case CMD_REMAIN_TIME:
                    int remainTime = jsonObject.getInt(REMAIN_TIME);
                    onRemainTime(remainTime);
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
     * Runs the chosen hook on the main looper. In this class it is called only with false, so
     * onSendFail is the hook that runs.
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
