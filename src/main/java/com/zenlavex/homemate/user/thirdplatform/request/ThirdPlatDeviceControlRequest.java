/*
 * Sends a "Device.Control" command 313 for one device, carrying an order string and four integer
 * values, and reports success or failure to a subclass through onResultSuc. Unlike the skill
 * requests in this package, it sends no user, family or client id, and its parameters are given to
 * startRequest instead of the constructor. getCmd wraps the fields as a JSON string under
 * "request", and onEventMainThread picks out the reply by serial and command number.
 */
package com.zenlavex.homemate.user.thirdplatform.request;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.CommandBuilder;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 第三方平台设备控制
 */

public abstract class ThirdPlatDeviceControlRequest extends BaseRequest {

    public static final String REQUEST_SPACE = "Device.Control";

    public ThirdPlatDeviceControlRequest(Context context) {
        this.mContext = context;
    }

    /**
     * The order argument is passed to getCmd, where it is written under the "order" key.
     */
    public void startRequest(String deviceId, String order, int value1, int value2, int value3, int value4) {
        doRequestAsync(mContext, this, getCmd(deviceId, order, value1, value2, value3, value4));
    }

    private Command getCmd(String deviceId, String keyCode, int value1, int value2, int value3, int value4) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("namespace", REQUEST_SPACE);
            jsonObject.put("requestId", UUID.randomUUID());
            jsonObject.put("version", "1");
            // The language is always sent as "zh", whatever the device or app locale.
            jsonObject.put("language", "zh");
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("order", keyCode);
            // All four values are always sent, so callers that need fewer still have to pass
            // placeholders.
            jsonObject.put("value1", value1);
            jsonObject.put("value2", value2);
            jsonObject.put("value3", value3);
            jsonObject.put("value4", value4);
            JSONObject request = new JSONObject();
            request.put("request", jsonObject.toString());
            AppLogger.networkLog().log("获取技能情景列表接口 --- 请求---> " + request);
            return CommandBuilder.build(mContext, request, 313, CommandBuilder.DEFAULT_TYPE, null);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error().log(e);
        }
        return null;
    }

    public final void onEventMainThread(ThirdPlatBaseEvent event) {
        long serial = event.getSerial();
        // Scene-list and unbind requests share command 313, so only the serial check ties this
        // reply to this request.
        if (needProcess(serial) && event.getCmd() == 313) {
            AppLogger.info().log("获取技能情景列表接口--返回--> " + event);
            stopRequest(serial);
            // Any non-success code is reduced to false before it reaches the subclass.
            if (event.getResult() == ErrorCode.SUCCESS) {
                onResultSuc(true);
            } else {
                onResultSuc(false);
            }
        }
    }

    public abstract void onResultSuc(boolean suc);
}
