/*
 * Turns the JSON string carried by a tapped Firebase notification into a processed push message.
 * One eagerly created instance is shared; processInfoPushMsg parses through ParseTableData, then
 * hands the message to InfoPush and returns its answer.
 */
package com.zenlavex.homemate.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.model.push.InfoPush;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析点击Firebase通知时带来的推送数据（与服务器推送的json相同），得到处理后的推送消息
 */
public class FcmDataParse {
    private static final FcmDataParse sInstance = new FcmDataParse();

    private FcmDataParse() {
    }

    public static FcmDataParse getInstance() {
        return sInstance;
    }

    /**
     * @return 推送消息；数据为空、无法解析或消息已处理过时为null
     */
    public InfoPushMsg processInfoPushMsg(Context context, String fcmData) {
        // Null or empty data stops here before any JSON object is built.
        if (TextUtils.isEmpty(fcmData)) {
            return null;
        }
        try {
            InfoPushMsg infoPushMsg = ParseTableData.parseInfoPush(context, new JSONObject(fcmData));
            if (infoPushMsg == null) {
                return null;
            }
            return InfoPush.getInstance(context).processInfoPushMsg(infoPushMsg);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
            return null;
        }
    }
}
