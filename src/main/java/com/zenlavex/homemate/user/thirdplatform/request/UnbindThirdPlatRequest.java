/*
 * Asks the server to unbind the third-party account identified by a client id for the current user
 * and family, using command 313 with namespace "Skill.UnbindAccount". startRequest builds the
 * command through getCmd and sends it asynchronously. onEventMainThread receives the reply and
 * passes the raw result code to onResultAction. When the async send fails, onAsyncException posts
 * a synthetic event carrying the error code, so failures take the same path back through
 * onEventMainThread as real replies.
 */
package com.zenlavex.homemate.user.thirdplatform.request;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.CommandBuilder;
import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.family.FamilyManager;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 解绑第三方
 */
public abstract class UnbindThirdPlatRequest extends BaseRequest {

    public static final String REQUEST_SPACE = "Skill.UnbindAccount";

    private String clientId;

    public UnbindThirdPlatRequest(Context context, String clientId) {
        this.mContext = context;
        this.clientId = clientId;
    }

    public void startRequest() {
        Context context = mContext;
        // With a null context nothing is sent and no callback ever fires.
        if (context == null) return;
        doRequestAsync(mContext, this, getCmd());
    }

    public Command getCmd() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("namespace", REQUEST_SPACE);
            jsonObject.put("requestId", UUID.randomUUID());
            jsonObject.put("version", "1");
            String userId = UserCache.getCurrentUserId(mContext);
            jsonObject.put("userId", userId);
            String familyId = FamilyManager.getCurrentFamilyId();
            jsonObject.put("familyId", familyId);
            jsonObject.put("clientId", clientId);
            JSONObject request = new JSONObject();
            request.put("request", jsonObject.toString());
            // The log shows the inner object, not the wrapped "request" payload that is actually
            // sent.
            AppLogger.info().log("解绑第三方设备平台--请求---> " + jsonObject);
            return CommandBuilder.build(mContext, request, 313, CommandBuilder.DEFAULT_TYPE, null);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error().log(e);
        }
        return null;
    }

    public final void onEventMainThread(ThirdPlatBaseEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 313) {
            AppLogger.info().log("解绑第三方设备平台--返回--> " + event);
            stopRequest(serial);
            // The raw result code is passed on unchanged, so the subclass can tell different
            // failures apart.
            onResultAction(event.getResult());
        }
    }

    @Override
    protected void onAsyncException(String requestSpace, long serial, int errorCode) {
        // The synthetic event carries command 313 and the failing serial, so it meets the same
        // checks in onEventMainThread as a server reply and reaches onResultAction with errorCode.
        ThirdPlatBaseEvent baseEvent = new ThirdPlatBaseEvent(313, serial, errorCode);
        EventBus.getDefault().post(baseEvent);
    }

    public abstract void onResultAction(int result);
}
