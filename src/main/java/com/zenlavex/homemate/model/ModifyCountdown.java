/*
 * Sends a modified countdown to the server and, on success, saves the countdown returned in the
 * reply. startModifyCountdown either unpacks a Countdown object or takes every field separately,
 * then stores the fields and sends the command. onEventMainThread unregisters on any matching
 * event and stops and reports only when isUpdateData returns false. onAsyncException turns a send
 * failure into an equivalent event with a remapped timeout code. stopModifyRequest abandons the
 * request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyCountdownEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class ModifyCountdown extends BaseRequest {

    private static final String TAG = ModifyCountdown.class.getSimpleName();
    private String uid;
    private int time;
    private String name;
    private String countdownId;
    private String order;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int freq;
    private int pluseNum;
    private String pluseData;
    private Context mContext;

    public ModifyCountdown(Context context) {
        mContext = context;
    }

    public void startModifyCountdown(String userName, Countdown countdown) {
        // A null countdown is ignored: no command is sent and no callback fires.
        if (countdown != null) {
            startModifyCountdown(countdown.getUid(), userName, countdown.getCountdownId(), countdown.getOrder(), countdown.getValue1(),
                    countdown.getValue2(), countdown.getValue3(), countdown.getValue4(), countdown.getTime(),
                    countdown.getName(), countdown.getFreq(), countdown.getPluseNum(), countdown.getPluseData());
        }
    }

    public void startModifyCountdown(String uid, String userName, String countdownId, String order, int value1, int value2, int value3, int value4,
                                     int time, String name, int freq, int pluseNum, String pluseData) {
        // uid is kept so that onModifyCountdownResult can report which uid the result is for.
        this.uid = uid;
        this.countdownId = countdownId;
        this.name = name;
        this.order = order;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.time = time;
        this.freq = freq;
        this.pluseNum = pluseNum;
        this.pluseData = pluseData;
        Command command = CmdManager.modifyCountdownCmd(mContext, uid, userName, countdownId, order, value1, value2, value3, value4, time, name, freq, pluseNum, pluseData);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Unregistering and stopping means no result callback follows for the abandoned request.
     */
    public void stopModifyRequest() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(ModifyCountdownEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_MCD) {
            unregisterEvent(this);
            // When isUpdateData returns true the event is dropped without a stop or a callback,
            // although the object has already been unregistered.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    Countdown countdown = event.getCountdown();
                    // The row saved is the countdown carried in the event, not one built from the
                    // fields stored at start.
                    new CountdownDao().insertData(countdown);
                }
                onModifyCountdownResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // error 322 is reported as result 356
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = ErrorCode.TIMEOUT_MCD;
        }
        // The failure event carries a null countdown; the insert runs only when the result equals
        // SUCCESS.
        EventBus.getDefault().post(new ModifyCountdownEvent(Cmd.VIHOME_CMD_MCD, serial, errorCode, null));
    }

    public abstract void onModifyCountdownResult(String uid, long serial, int errorCode);
}
