package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManager;

/**
 * Sets the voice settings of a MixPad, each a device parameter (setDeviceParams, cmd 185):
 * continuous dialogue, wake-up nearby, wake-up words, voice control scope. The answer goes to
 * the event data listener.
 */
public class ContinuousDialogueModel extends BaseRequest {
    private static final String PARAM_WAKEUP = "wakeup";
    private static final String PARAM_WAKEUP_NEARBY = "wakeup_nearby";

    public ContinuousDialogueModel(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        cmd = 185;
    }

    /**
     * Sets one parameter; extra is not sent.
     */
    public void setDeviceParam(String uid, String userName, String deviceId, String paramId, int paramType, String paramValue,
                               Object extra) {
        Command command = CmdManager.setDeviceParams(mContext, userName, uid, deviceId, paramId, paramType, paramValue);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Sets the wake-up words (text).
     */
    public void setWakeUpWords(String uid, String userName, String deviceId, String wakeUpWords) {
        setDeviceParam(uid, userName, deviceId, PARAM_WAKEUP, DeviceSetting.ParmType.TEXT.ordinal(), wakeUpWords, null);
    }

    /**
     * Turns wake-up nearby on (1) or off (0).
     */
    public void setWakeupNearby(String uid, String userName, String deviceId, int wakeupNearby) {
        setDeviceParam(uid, userName, deviceId, PARAM_WAKEUP_NEARBY, DeviceSetting.ParmType.INT.ordinal(), String.valueOf(wakeupNearby), null);
    }

    @Override
    protected void onMainThreadSuccessResult(com.zenlavex.homemate.event.BaseEvent baseEvent) {
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(baseEvent);
        }
    }

    @Override
    protected void onMainThreadFailResult(com.zenlavex.homemate.event.BaseEvent baseEvent) {
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(baseEvent);
        }
    }
}
