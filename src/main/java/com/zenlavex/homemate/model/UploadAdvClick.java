/*
 * Reports an advertisement click to an HTTP endpoint as a Volley GET request and passes the
 * server's errorCode and errorMessage to an optional listener. upload() is a fire-and-forget entry
 * point: it creates an instance whose listener only logs, then calls request(). request() builds
 * the query string from Url.PARAMS keys, appends it to Url.getUploadAdvClick(), and adds the
 * request to the application's request queue. The success and error paths both end in the same
 * listener call.
 */
package com.zenlavex.homemate.model;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.Url.PARAMS;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONObject;

/**
 * 上传广告点击
 */

public class UploadAdvClick {
    /**
     * ADV_ID_T1 is a value for advId; the VIEW_ID constants are values for viewId giving where the
     * ad was clicked.
     */
    public static final int ADV_ID_T1 = 1;//T1广告点击
    public static final int VIEW_ID_LAUNCH = 1;//开机页广告点击
    public static final int VIEW_ID_PERSONAL = 2;//个人页广告
    /**
     * May stay null; results are then dropped silently.
     */
    private OnUploadAdvClickListener onUploadAdvClickListener;

    /**
     * 上报统计点击次数
     *
     * @param adv_id 广告id
     * @param view_id 位置id
     */
    public static void upload(int adv_id, int view_id) {
        UploadAdvClick uploadAdvClick = new UploadAdvClick();
        uploadAdvClick.setOnUploadAdvClickListener(new OnUploadAdvClickListener() {
            @Override
            public void onResult(int errorCode, String errorMessage) {
                MyLogger.hlog().i("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
            }
        });
        // The listener field is read inside the callbacks when the response arrives, not when the
        // request is queued.
        uploadAdvClick.request(adv_id, view_id);
    }

    /**
     * The query is built as key=value pairs joined by "&"; for example user id "u1", advId 1 and
     * viewId 2 give "?userId=u1&advId=1&viewId=2&clickTime=" followed by the UTC time from
     * DateUtil. Values are appended as-is, without URL encoding.
     */
    public void request(int advId, int viewId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PARAMS.CONCACT);
        stringBuilder.append(getParam(PARAMS.USER_ID, UserCache.getCurrentUserId(ViHomeApplication.getContext())));
        stringBuilder.append(PARAMS.AND);
        stringBuilder.append(getParam(PARAMS.ADV_ID, advId));
        stringBuilder.append(PARAMS.AND);
        stringBuilder.append(getParam(PARAMS.VIEW_ID, viewId));
        stringBuilder.append(PARAMS.AND);
        stringBuilder.append(getParam(PARAMS.CLICK_TIME, DateUtil.getUTCTime()));
        String strUrl = Url.getUploadAdvClick() + stringBuilder.toString();
        MyLogger.commLog().d("strUrl=" +
                strUrl);
        JsonObjectRequest req = new JsonObjectRequest(strUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stays FAIL only for a null response; when the fields are missing, optInt gives 0
                // and optString gives an empty string.
                int errorCode = ErrorCode.FAIL;
                String errorMessage = null;
                if (response != null) {
                    errorCode = response.optInt("errorCode");
                    errorMessage = response.optString("errorMessage");
                    MyLogger.commLog().d("response=" + response);
                } else {
                    MyLogger.kLog().e("response is null");
                }
                if (onUploadAdvClickListener != null) {
                    onUploadAdvClickListener.onResult(errorCode, errorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLogger.commLog().e("error=" + error);
                if (onUploadAdvClickListener != null) {
                    onUploadAdvClickListener.onResult(ErrorCode.FAIL, "");
                }
            }
        });
        // 10-second timeout, zero retries and backoff multiplier 1, so a timed-out click is
        // reported as FAIL and never resent.
        req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
// 加入请求队列中
        ViHomeApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Returns "param=value"; the value goes through StringBuilder.append(Object), so numbers print
     * in decimal and null prints as "null".
     */
    private String getParam(String param, Object value) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(param).append(PARAMS.EQUATE).append(value);
        return stringBuilder.toString();
    }

    public void setOnUploadAdvClickListener(OnUploadAdvClickListener onUploadAdvClickListener) {
        this.onUploadAdvClickListener = onUploadAdvClickListener;
    }

    /**
     * Receives the server's errorCode and errorMessage, or ErrorCode.FAIL with an empty message on
     * a network error.
     */
    public interface OnUploadAdvClickListener {
        void onResult(int errorCode, String errorMessage);
    }
}
