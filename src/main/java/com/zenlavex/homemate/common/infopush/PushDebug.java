/*
 * Builds a fake info-push JSON payload and feeds it straight into ProcessPayload, as if it had
 * arrived with the current server session id and host. Each call builds a fresh payload with new
 * serial and message ids. The ProcessPayload instance is created once and kept in a static field.
 */
package com.zenlavex.homemate.common.infopush;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.ProcessPayload;
import com.zenlavex.homemate.sharedPreferences.HostCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * for test push
 */

public class PushDebug {

    /**
     * Created lazily from the application context on the first debug call and reused by every
     * later call.
     */
    private static ProcessPayload mProcessPayload;

    public static void debugPushPayload() {
        Context context = ViHomeApplication.context;
        if (mProcessPayload == null) {
            mProcessPayload = new ProcessPayload(context);
        }
        try {
            // A null result means the base object could not be built, so nothing is processed.
            JSONObject testJSONObject = getInfoType38();
            if (testJSONObject != null) {
                mProcessPayload.process(testJSONObject, SessionIdCache.getServerSessionId(context),
                        HostCache.getServerHost(), 10001);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Fills a caller-supplied object in place rather than creating one. timingId is the current
     * time in whole seconds, so 12,345 ms becomes 12; every other field is 0.
     */
    @SuppressWarnings("all")
    private static void getInfoType0(JSONObject testJSONObject) throws JSONException {
        testJSONObject.put("timingId", System.currentTimeMillis() / 1000);
        testJSONObject.put("status", 0);
        testJSONObject.put("deviceId", 0);
        testJSONObject.put("time", 0);
        testJSONObject.put("order", 0);
        testJSONObject.put("value1", 0);
        testJSONObject.put("value2", 0);
        testJSONObject.put("value3", 0);
        testJSONObject.put("value4", 0);
    }

    @SuppressWarnings("all")
    public static JSONObject getInfoType38() throws JSONException {
        // Starts from the common base object with infoType 38 and adds placeholder family fields
        // and user type 0.
        JSONObject testJSONObject = getJsonObject(38);
        String familyId = "familyId";
        String familyName = "familyName";
        int userType = 0;
        testJSONObject.put("familyId", familyId);
        testJSONObject.put("familyName", familyName);
        testJSONObject.put("userType", userType);
        return testJSONObject;
    }

    @SuppressWarnings("all")
    private static JSONObject getJsonObject(int infoPushType) {
        // Holds the fields shared by every test payload. On a JSONException the error is logged
        // and the object is dropped, so callers get null rather than a partial object.
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("cmd", 82);
            result.put("serial", AppTool.getSerial());
            result.put("messageId", AppTool.getSerial());
            result.put("infoType", infoPushType);
            result.put("action", 0);
            result.put("text", "Test push");
            result.put("pageId", 0);
            result.put("url", "");
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            result = null;
        }
        return result;
    }
}
