/*
 * Builds a command-313 request that asks for a skill's scene list for the current user, family and
 * a given client id, sends it asynchronously, and reports the outcome to a subclass. The
 * constructor stores the context and client id. startRequest builds the command through getCmd and
 * hands it to doRequestAsync. The reply arrives later as a ThirdPlatBaseEvent on
 * onEventMainThread, which matches it to this request and calls onResultSuc.
 */
package com.zenlavex.homemate.user.thirdplatform.request;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.CommandBuilder;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取技能的情景列表
 */

public abstract class QueryThirdPlatSceneListRequest extends BaseRequest {

    public static final String REQUEST_SPACE = "Skill.SceneListRefresh";

    private String clientId;

    public QueryThirdPlatSceneListRequest(Context context, String clientId) {
        this.mContext = context;
        this.clientId = clientId;
    }

    public void startRequest() {
        doRequestAsync(mContext, this, getCmd());
    }

    private Command getCmd() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("namespace", REQUEST_SPACE);
            // A fresh random UUID is generated on every build, so two starts of the same object
            // send different request ids.
            jsonObject.put("requestId", UUID.randomUUID());
            jsonObject.put("version", "1");
            String userId = UserCache.getCurrentUserId(mContext);
            jsonObject.put("userId", userId);
            String familyId = FamilyManager.getCurrentFamilyId();
            jsonObject.put("familyId", familyId);
            jsonObject.put("clientId", clientId);
            JSONObject request = new JSONObject();
            // The inner object is serialized to a string before being stored under "request", so
            // the payload is JSON text nested inside JSON, not a nested object.
            request.put("request", jsonObject.toString());
            AppLogger.info().log("获取技能情景列表接口 --- 请求---> " + request);
            return CommandBuilder.build(mContext, request, 313, CommandBuilder.DEFAULT_TYPE, null);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error().log(e);
        }
        return null;
    }

    public final void onEventMainThread(ThirdPlatBaseEvent event) {
        long serial = event.getSerial();
        // Command 313 is also used by the device-control and unbind requests, so the serial check
        // is what keeps this object from reacting to their replies.
        if (needProcess(serial) && event.getCmd() == 313) {
            AppLogger.info().log("获取技能情景列表接口--返回--> " + event);
            stopRequest(serial);
            // Any result other than ErrorCode.SUCCESS becomes false, and the actual error code is
            // not passed on.
            if (event.getResult() == ErrorCode.SUCCESS) {
                onResultSuc(true);
            } else {
                onResultSuc(false);
            }
        }
    }

    public abstract void onResultSuc(boolean suc);
}
