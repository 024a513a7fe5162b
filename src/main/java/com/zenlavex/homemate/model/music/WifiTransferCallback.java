/*
 * Asks a MixPad to start Wi-Fi song transfer and passes the result, with the transfer page
 * details, to onTransfer. start sends the uid, the current user's name and the type asynchronously
 * through BaseRequest. On success the details are read from the event's payload JSON. On failure
 * onTransfer gets the result with null and 0, so an override must allow for a missing address.
 */
package com.zenlavex.homemate.model.music;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知MixPad开始WiFi传歌（cmd 306）：{uid, userName, type}。MixPad回复传歌网页
 * 的地址wirelessKey和端口wirelessTime（传歌网页），结果交给onTransfer。
 */
public class WifiTransferCallback extends BaseRequest {
    public static final int CMD_WIFI_TRANSFER_SONGS = 306;

    public WifiTransferCallback() {
        cmd = CMD_WIFI_TRANSFER_SONGS;
    }

    /**
     * @param type 0开始传歌
     */
    public void start(String uid, int type) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", UserCache.getCurrentUserName(mContext));
            json.put("type", type);
            command = CmdManager.getCommand(mContext, json, CMD_WIFI_TRANSFER_SONGS, CmdManager.NULL_SERIAL, null);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    public void onTransfer(int resultCode, String wirelessKey, int wirelessTime) {
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        JSONObject payload = baseEvent.getPayloadJson();
        // A missing payload or missing keys give null for wirelessKey and 0 for wirelessTime, as
        // optString with a null fallback and optInt do. For example, a payload holding only
        // {"wirelessKey": "x"} yields key x and time 0.
        onTransfer(baseEvent.getResult(), payload != null ? payload.optString("wirelessKey", null) : null,
                payload != null ? payload.optInt("wirelessTime") : 0);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onTransfer(baseEvent.getResult(), null, 0);
    }
}
