/*
 * Sends a command that sets a detector's alarm level and delay, then reports the outcome to the
 * listener inherited from BaseRequest. startAlarmLevelSet keeps the device id, level and delay in
 * fields before sending, so a failure event built later in onAsyncException can carry the same
 * values. Replies arrive on the main thread as AlarmLevelSetEvent and are passed on only when
 * their serial and command match this request.
 */
package com.zenlavex.homemate.model.detector;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

public class AlarmLevelSet extends BaseRequest {

    private final static String TAG = "AlarmLevelSet";
    private Context mContext;
    private int delayTime;
    private int alarmLevel;
    private String deviceId;

    public AlarmLevelSet(Context context) {
        mContext = context;
    }

    public void startAlarmLevelSet(String userName,
                                   String uid, String deviceId, int alarmLevel,
                                   int delayTime) {
        // These three fields hold only the latest call's values, so a second start before the
        // first finishes overwrites what a failure event for the first would report.
        this.deviceId = deviceId;
        this.alarmLevel = alarmLevel;
        this.delayTime = delayTime;
        Command command = CmdManager.setAlarmLevel(mContext, userName,
                uid, deviceId, alarmLevel, delayTime);
        // Passes this object as the handler, so the reply is expected back through
        // onEventMainThread below.
        doRequestAsync(mContext, this, command);
    }

    public void stop() {
        // Unregisters from event delivery before stopping, so no later reply reaches the listener.
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(AlarmLevelSetEvent event) {
        long reSerial = event.getSerial();
        // The else branch logs for both an unknown serial and a matching serial with a different
        // command, though the message mentions only the serial.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_ALARMLEVEL_SELECT) {
            // When isUpdateData returns true, the request is neither stopped nor reported, and a
            // later event for the same serial is still awaited.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The failure event is built from the stored fields plus the given error code and goes
        // straight to the listener instead of through the event bus.
        AlarmLevelSetEvent event = new AlarmLevelSetEvent(149
                , serial, uid, deviceId, alarmLevel, delayTime, errorCode);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

}
