/*
 * Downloads device description, language and QR code tables from a remote HTTP endpoint, stores
 * them through their DAOs, then hands an error code and message to the subclass through
 * onGetDeviceDescsResult. startGetDeviceDescs builds the query URL and passes it to
 * queryDeviceDescs, which queues a single-attempt Volley JSON request. A non-null reply is parsed
 * and written on a pool thread in dealResult. dealResult then sends a message to a main-looper
 * Handler, so handleMessage calls the subclass on the main thread. A null reply or a network error
 * calls onGetDeviceDescsResult(1, "") straight from the Volley listener, without going through the
 * Handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.QRCodeDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetDeviceDesc implements Handler.Callback {

    private Context context;
    private Handler mHandler;
    private DeviceDescDao deviceDescDao;
    private DeviceLanguageDao deviceLanguageDao;
    private QRCodeDao qrCodeDao;
    /**
     * Message code that dealResult puts on its result message and that handleMessage checks for.
     */
    private static final int WHAT_CALLBACK_RESULT = 1;

    public GetDeviceDesc(Context context) {
        this.context = context;
        deviceDescDao = new DeviceDescDao();
        deviceLanguageDao = new DeviceLanguageDao();
        qrCodeDao = new QRCodeDao();
        // Binding the Handler to the main looper means handleMessage, and with it the subclass
        // callback, runs on the main thread even though dealResult runs on a pool thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public void startGetDeviceDescs(String source, long lastUpdateTime) {
        // source is URI-encoded so that characters such as a space or & cannot break the query;
        // for example, "a b" becomes a%20b. lastUpdateTime is appended as a plain decimal number.
        String strUrl = "https://devices.example/getDeviceDesc?source="
                + Uri.encode(source) + "&lastUpdateTime=" + lastUpdateTime;
        MyLogger.commLog().d("startGetDeviceDescs() - source=" + source + " lastUpdateTime=" + lastUpdateTime);
        queryDeviceDescs(strUrl);
    }

    private void queryDeviceDescs(String strUrl) {

        // With a null request body, Volley's JsonObjectRequest sends this as a GET.
        JsonObjectRequest req = new JsonObjectRequest(strUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        if (response != null) {
                            // Parsing and database inserts are handed to the shared JSON task pool
                            // rather than run in the listener.
                            ZenlavexThreadPool.getInstance().submitJsonTask(new Runnable() {
                                @Override
                                public void run() {
                                    dealResult(response);
                                }
                            });

                        } else {
                            // This path reports the literal 1 with an empty message and calls the
                            // subclass directly, not through mHandler.
                            onGetDeviceDescsResult(1, "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetDeviceDescsResult(1, "");
            }
        });
        // A 10000 ms timeout, 0 retries and a backoff multiplier of 1.0 give exactly one attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        ViHomeApplication.getInstance().addToRequestQueue(req);
    }

    private void dealResult(JSONObject response) {
        // The code starts as FAIL, so a reply whose errorCode is missing or not numeric (getInt
        // throws) is reported as a failure.
        int errorCode = ErrorCode.FAIL;
        String errorMessage = null;
        try {
            errorCode = response.getInt("errorCode");
            // optString yields an empty string if errorMessage is absent, so a reply with
            // errorCode 0 but no message still stores its lists.
            errorMessage = response.optString("errorMessage");
            if (errorCode == ErrorCode.SUCCESS) {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // one skips that table. Each list is stored on its own: if a later list throws,
                // inserts already made stay in place, but the result becomes FAIL.
                if (!response.isNull("deviceDescList")) {
                    JSONArray deviceDescsArray = response.getJSONArray("deviceDescList");
                    List<DeviceDesc> deviceDescs = ParseTableData.parseDeviceDescList(deviceDescsArray);
                    deviceDescDao.insDeviceDescs(deviceDescs);
                }
                if (!response.isNull("deviceLanguageList")) {
                    JSONArray languageArray = response.getJSONArray("deviceLanguageList");
                    List<DeviceLanguage> deviceLanguages = ParseTableData.parseDeviceLanguageList(languageArray);
                    deviceLanguageDao.insDeviceLanguages(deviceLanguages);
                }
                if (!response.isNull("qrCodeList")) {
                    JSONArray qrCodeArray = response.getJSONArray("qrCodeList");
                    List<QRCode> qrCodes = ParseTableData.parseQRCodeList(qrCodeArray);
                    qrCodeDao.insQRCodes(qrCodes);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            // errorMessage keeps whatever was read before the exception, so it may still be null
            // here.
            errorCode = ErrorCode.FAIL;
        }

        // deliver the result on the main thread
        Message msg = mHandler.obtainMessage(WHAT_CALLBACK_RESULT);
        msg.arg1 = errorCode;
        msg.obj = errorMessage;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_CALLBACK_RESULT) {
            int errorCode = msg.arg1;
            String errorMessage = (String) msg.obj;
            onGetDeviceDescsResult(errorCode, errorMessage);
        }
        // Returning false lets the Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    public abstract void onGetDeviceDescsResult(int errorCode, String errorMessage);
}
