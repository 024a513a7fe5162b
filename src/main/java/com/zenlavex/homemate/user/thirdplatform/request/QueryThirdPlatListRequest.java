/*
 * Fetches the list of available third-party clients through command 313 and hands the parsed
 * entries, or null, to the abstract onResultSuc. Paging is set in the constructor and cannot be
 * changed. Reply handling and the conversion of transport failures into events follow the same
 * pattern as QueryThirdPlatInfoRequest.
 */
package com.zenlavex.homemate.user.thirdplatform.request;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.CommandBuilder;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatList;
import com.zenlavex.homemate.user.thirdplatform.response.QueryThirdPlatListResponse;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询第三方平台
 */

public abstract class QueryThirdPlatListRequest extends BaseRequest {

    public static final String REQUEST_SPACE = "Skill.Discovery";
    /**
     * Both paging values are written only in the constructor, so every request asks for page 1
     * with up to 50 entries.
     */
    private int pageIndex;
    private int LIMIT;

    public QueryThirdPlatListRequest(Context context) {
        mContext = context;
        pageIndex = 1;
        LIMIT = 50;
    }

    public void startRequest() {
        doRequestAsync(mContext, this, getCmd());
    }

    private Command getCmd() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("namespace", REQUEST_SPACE);
            jsonObject.put("requestId", UUID.randomUUID());
            jsonObject.put("version", "1");
            jsonObject.put("userId", UserCache.getCurrentUserId(mContext));
            jsonObject.put("familyId", FamilyManager.getCurrentFamilyId());
            // Sent as pageNum and pageSize inside the nested request string.
            jsonObject.put("pageNum", pageIndex);
            jsonObject.put("pageSize", LIMIT);
            JSONObject request = new JSONObject();
            request.put("request", jsonObject.toString());
            AppLogger.common().log((Object) ("查询第三方平台设备--列表 --- 请求---> " + request));
            return CommandBuilder.buildCommand(mContext, request, 313, CommandBuilder.SERVER_TYPE, null);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.exception().log(e);
        }
        return null;
    }

    /**
     * Only events whose serial this request is waiting for, and whose cmd is 313, produce a
     * callback.
     */
    public final void onEventMainThread(ThirdPlatBaseEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }

        if (event.getCmd() == 313) {
            try {
                AppLogger.common().log((Object) ("查询第三方平台设备--列表--返回--> " + event.getPayloadJson()));
                stopRequest(serial);
                // An error code, a null response string or any exception while parsing each report
                // null.
                if (event.getResult() == ErrorCode.SUCCESS && event.getResponse() != null) {
                    Gson gson = new Gson();
                    QueryThirdPlatListResponse response = gson.fromJson(event.getResponse(), QueryThirdPlatListResponse.class);
                    onResultSuc(response.getOauth2Clients());
                } else {
                    onResultSuc(null);
                }
            } catch (Exception e) {
                onResultSuc(null);
                e.printStackTrace();
            }
        }
    }

    public abstract void onResultSuc(List<ThirdPlatList>  thirdPlatInfos);

    /**
     * Only delegates to BaseRequest.stopRequest(), and is public.
     */
    @Override
    public void stopRequest() {
        super.stopRequest();
    }

    /**
     * Posts a ThirdPlatBaseEvent with cmd 313, this serial and the failure code, so a transport
     * error takes the same path as a failed server reply.
     */
    @Override
    protected void onAsyncException(String data, long serial, int errorCode) {
        EventBus.getDefault().post(new ThirdPlatBaseEvent(313, serial, errorCode));
    }
}
