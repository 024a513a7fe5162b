/*
 * Asks the server, through command 313, to refresh the device list it keeps for one third-party
 * client, and reports only whether that succeeded. startRequest sends the command built by getCmd;
 * onEventMainThread picks out the reply by serial and calls the abstract onResultSuc once.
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
 * 同步设备信息设置给三方平台
 */

public abstract class QueryThirdPlatDeviceListRequest extends BaseRequest {

    public static final String REQUEST_SPACE = "Skill.DeviceListRefresh";
    private String clientId;

    public QueryThirdPlatDeviceListRequest(Context context, String clientId) {
        mContext = context;
        this.clientId = clientId;
    }

    public void startRequest() {
        doRequestAsync(mContext, this, getCmd());
    }

    /**
     * The fields go into an inner JSON object that is stored as a string under the single key
     * "request", and each build gets a fresh random requestId. On a JSONException, it logs and
     * returns null.
     */
    private Command getCmd() {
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
            AppLogger.common().log((Object) ("获取技能设备列表接口 --- 请求---> " + request));
            return CommandBuilder.buildCommand(mContext, request, 313, CommandBuilder.SERVER_TYPE, null);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.exception().log(e);
        }
        return null;
    }

    /**
     * Events with another serial are dropped; an event with this serial but a cmd other than 313
     * is also dropped without a callback.
     */
    public final void onEventMainThread(ThirdPlatBaseEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial)) return;
        int cmd = event.getCmd();
        if (cmd == 313) {
            AppLogger.common().log((Object) ("获取技能设备列表接口--返回--> " + event));
            stopRequest(serial);
            // Any result code other than ErrorCode.SUCCESS reports false.
            if (event.getResult() == ErrorCode.SUCCESS) {
                onResultSuc(true);
            } else {
                onResultSuc(false);
            }
        }
    }

    public abstract void onResultSuc(boolean result);
}
