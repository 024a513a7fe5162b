/*
 * Sends a command that clears the arm/disarm scheme of one device after a delay, and reports
 * results only through eventDataListener, as there is no abstract callback. uid and deviceId are
 * stored on each call. The reply handler filters on serial and the alarm-clear command,
 * unregisters, then passes the event on unless isUpdateData holds for that serial and result.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.ClearArmEvent;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 清除布防、撤防方案
 *
 */
public class ClearArmRequest extends BaseRequest {
    private static final String TAG = "ClearArmRequest";
    private String uid, deviceId;

    public ClearArmRequest(Context context) {
        mContext = context;
    }

    /**
     * 清除布防、撤防方案
     *
     * @param uid
     * @param deviceId
     * @param delayTime 延时时间
     */
    public void clearArm(String uid, String deviceId, int delayTime) {
        this.uid = uid;
        this.deviceId = deviceId;
        Command command = CmdManager.clearArm(mContext, uid, deviceId, delayTime);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ClearArmEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_ALARM_CLEAR) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        ClearArmEvent event = new ClearArmEvent(Cmd.VIHOME_CMD_ALARM_CLEAR, serial, uid, errorCode);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
