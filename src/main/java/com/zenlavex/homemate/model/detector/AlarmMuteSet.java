/*
 * Sends a command that mutes or unmutes a detector's alarm voice with a delay, and reports the
 * reply or a failure to the listener inherited from BaseRequest. It follows the same path as the
 * alarm-level request: fields are saved at start, replies are filtered by serial and command on
 * the main thread, and an async failure is handed straight to the listener. Unlike the level
 * request, stop only stops the request and does not unregister from events.
 */
package com.zenlavex.homemate.model.detector;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.event.AlarmMuteSetEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

public class AlarmMuteSet extends BaseRequest {

    private final static String TAG = "AlarmLevelSet";
    private Context mContext;
    private int delayTime;
    private int muteStatus;
    private String deviceId;

    public AlarmMuteSet(Context context) {
        mContext = context;
    }

    public void startAlarmMuteSet(String userName,
                                  String uid, String deviceId, int muteStatus,
                                  int delayTime) {
        // Kept so onAsyncException can rebuild an event with the values of the most recent call.
        this.deviceId = deviceId;
        this.muteStatus = muteStatus;
        this.delayTime = delayTime;
        Command command = CmdManager.setAlarmMute(mContext, userName,
                uid, deviceId, muteStatus, delayTime);
        doRequestAsync(mContext, this, command);
    }

    public void stop() {
        stopRequest();
    }

    public final void onEventMainThread(AlarmMuteSetEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_ALARMVOICE_QUIET) {
            // A true result from isUpdateData leaves the request running and skips the listener
            // for this event.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            // Reached both when the serial is unknown and when the command differs.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The failure is reported as an AlarmLevelSetEvent, not an AlarmMuteSetEvent, with
        // muteStatus in the slot AlarmLevelSet fills with the level, so listeners must handle both
        // event types.
        AlarmLevelSetEvent event = new AlarmLevelSetEvent(152
                , serial, uid, deviceId, muteStatus, delayTime, errorCode);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

}
