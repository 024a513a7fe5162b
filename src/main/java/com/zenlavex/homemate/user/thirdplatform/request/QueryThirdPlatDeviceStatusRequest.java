/*
 * Asks the server, through command 313, for the current status of one device and writes the
 * returned values into DeviceStatusDao before reporting success. The device id is passed per call
 * to startRequest, so an instance is not tied to one device. The reply is matched by serial in
 * onEventMainThread, which calls onResultSuc exactly once for each matching event.
 */
package com.zenlavex.homemate.user.thirdplatform.request;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.CommandBuilder;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QueryThirdPlatDeviceStatusRequest extends BaseRequest {

    public static final String REQUEST_SPACE = "Skill.DeviceStatusRefresh";

    /**
     * Only recorded here; getCmd uses its parameter, and the reply handler reads the id from the
     * payload.
     */
    private String deviceId;

    public QueryThirdPlatDeviceStatusRequest(Context context) {
        mContext = context;
    }

    public void startRequest(String deviceId) {
        this.deviceId = deviceId;
        doRequestAsync(mContext, this, getCmd(deviceId));
    }

    private Command getCmd(String deviceId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("namespace", REQUEST_SPACE);
            jsonObject.put("requestId", UUID.randomUUID());
            jsonObject.put("version", "1");
            // Unlike the other requests in this package, this payload always carries a fixed
            // language of "zh".
            jsonObject.put("language", "zh");
            jsonObject.put("userId", UserCache.getCurrentUserId(mContext));
            jsonObject.put("familyId", FamilyManager.getCurrentFamilyId());
            jsonObject.put("deviceId", deviceId);
            JSONObject request = new JSONObject();
            request.put("request", jsonObject.toString());
            AppLogger.common().log((Object) ("获取设备状态列表接口 --- 请求---> " + request));
            return CommandBuilder.buildCommand(mContext, request, 313, CommandBuilder.SERVER_TYPE, null);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.exception().log(e);
        }
        return null;
    }

    public final void onEventMainThread(ThirdPlatBaseEvent event) {
        long serial = event.getSerial();
        // Events meant for other requests are ignored; an event with this request's serial but
        // another cmd reports false.
        if (needProcess(serial) && event.getCmd() == 313) {
            AppLogger.common().log((Object) ("获取设备状态接口--返回--> " + event));
            stopRequest(serial);
            if (event.getResult() == ErrorCode.SUCCESS) {
                // Writes happen only for a success reply with a "device" object; a success reply
                // without one still reports true below.
                JSONObject jsonObject = event.getPayloadJson();
                JSONObject deviceJson = jsonObject.optJSONObject("device");
                if (deviceJson != null) {
                    String deviceId = deviceJson.optString("deviceId");
                    if (deviceId != null) {
                        // optInt yields 0 for a missing or non-numeric key, so a reply carrying
                        // only value1 = 5 stores value1 as 5 and value2 to value4 as 0.
                        int value1 = deviceJson.optInt("value1");
                        int value2 = deviceJson.optInt("value2");
                        int value3 = deviceJson.optInt("value3");
                        int value4 = deviceJson.optInt("value4");
                        // An existing status is reused; otherwise a new one is created with its
                        // uid set to the device id. Either way, all four values are overwritten
                        // and passed to updDeviceStatus.
                        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
                        if (deviceStatus == null) {
                            deviceStatus = new DeviceStatus();
                            deviceStatus.setUid(deviceId);
                        }
                        deviceStatus.setDeviceId(deviceId);
                        deviceStatus.setValue1(value1);
                        deviceStatus.setValue2(value2);
                        deviceStatus.setValue3(value3);
                        deviceStatus.setValue4(value4);
                        DeviceStatusDao.getInstance().updDeviceStatus(deviceStatus);
                    }
                }
            }
            // Reports true only when the result code is 0.
            onResultSuc(event.getResult() == ErrorCode.SUCCESS);
        } else if (needProcess(serial)) {
            onResultSuc(false);
        }

    }

    public abstract void onResultSuc(boolean result);
}
