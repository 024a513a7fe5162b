/*
 * Fetches the details of one third-party client, identified by clientId, through command 313 and
 * hands the parsed ThirdPlatInfo, or null, to the abstract onResultSuc. Transport failures are
 * posted as the same kind of event as a server reply, for the same handler.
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
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatInfo;
import com.zenlavex.homemate.user.thirdplatform.response.QueryThirdPlatInfoResponse;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询第三方平台
 */

public abstract class QueryThirdPlatInfoRequest extends BaseRequest {

    public static final String REQUEST_SPACE = "Skill.QueryInfo";
    private String clientId;

    public QueryThirdPlatInfoRequest(Context context, String clientId) {
        mContext = context;
        this.clientId = clientId;
    }

    public void startRequest() {
        doRequestAsync(mContext, this, getCmd());
    }

    /**
     * Public here, unlike the private builders of the other requests in this package; returns null
     * when building the JSON fails.
     */
    public Command getCmd() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("namespace", REQUEST_SPACE);
            jsonObject.put("requestId", UUID.randomUUID());
            jsonObject.put("version", "1");
            jsonObject.put("userId", UserCache.getCurrentUserId(mContext));
            jsonObject.put("familyId", FamilyManager.getCurrentFamilyId());
            jsonObject.put("clientId", clientId);
            JSONObject request = new JSONObject();
            request.put("request", jsonObject.toString());
            AppLogger.common().log((Object) ("查询第三方平台设备--详情 --- 请求---> " + request));
            return CommandBuilder.buildCommand(mContext, request, 313, CommandBuilder.SERVER_TYPE, null);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.exception().log(e);
        }
        return null;
    }

    /**
     * A matching event with cmd 313 always leads to onResultSuc: the parsed client on success,
     * otherwise null. Events with another serial or cmd get no callback.
     */
    public final void onEventMainThread(ThirdPlatBaseEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }

        if (event.getCmd() == 313) {
            try {
                AppLogger.common().log((Object) ("查询第三方平台设备--详情--返回--> " + event.getPayloadJson()));
                stopRequest(serial);
                // Both a success code and a non-null response string are needed before parsing.
                if (event.getResult() == ErrorCode.SUCCESS && event.getResponse() != null) {
                    Gson gson = new Gson();
                    // A parse error, or a null parsed response, ends in the catch block and
                    // reports null.
                    QueryThirdPlatInfoResponse response = gson.fromJson(event.getResponse(), QueryThirdPlatInfoResponse.class);
                    onResultSuc(response.getOauth2Client());
                } else {
                    onResultSuc(null);
                }
            } catch (Exception e) {
                onResultSuc(null);
                e.printStackTrace();
            }
        }
    }

    public abstract void onResultSuc(ThirdPlatInfo thirdPlatInfo);

    /**
     * Builds an event with cmd 313, the request's serial and the failure code, so a transport
     * error is handled like a failed reply. The caller then receives null, provided the code
     * differs from ErrorCode.SUCCESS.
     */
    @Override
    protected void onAsyncException(String data, long serial, int errorCode) {
        EventBus.getDefault().post(new ThirdPlatBaseEvent(313, serial, errorCode));
    }
}
