/*
 * Asks a MixPad to ready its voice module before the nearby-wakeup setting changes.
 * setWakeupNearby stores the type in a field and sends the payload asynchronously through
 * BaseRequest. Both result paths call onInitResult with the event's serial, its result and that
 * stored type, so the screen knows which setting the answer belongs to.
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
 * 设置就近唤醒前让MixPad准备好语音模块（cmd 307）：{uid, userName, type}，type为要设置的就近唤醒
 * （1开、0关）。结果交给onInitResult(请求序号, 结果, type)，结果0表示语音模块已就绪。
 */
public class VoiceInitCallback extends BaseRequest {
    public static final int CMD_VOICE_INIT = 307;
    /**
     * Set by each setWakeupNearby call and read back by both result paths; the answer itself does
     * not carry it.
     */
    private int type;

    public VoiceInitCallback() {
        cmd = CMD_VOICE_INIT;
    }

    public void setWakeupNearby(String uid, int type) {
        this.type = type;
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", UserCache.getCurrentUserName(mContext));
            json.put("type", type);
            command = CmdManager.getCommand(mContext, json, CMD_VOICE_INIT, CmdManager.NULL_SERIAL, null);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    public void onInitResult(int requestId, int result, int type) {
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        // The event serial is cast to int to serve as the request id passed to onInitResult.
        onInitResult((int) baseEvent.getSerial(), baseEvent.getResult(), type);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        onInitResult((int) baseEvent.getSerial(), baseEvent.getResult(), type);
    }
}
