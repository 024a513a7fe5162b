/*
 * Sends an add-countdown command for a device, then turns the reply into a local database insert
 * and a callback. A start method builds the command with CmdManager and hands it to
 * doRequestAsync, keeping the uid so the later callback can report it. The reply arrives as an
 * AddCountdownEvent on the main thread. Send failures are reposted as the same event type, so both
 * outcomes end in onAddCountdownResult, which subclasses supply.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddCountdownEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description:添加计时。
 */
public abstract class AddCountdown extends BaseRequest {
    private static final String TAG = AddCountdown.class.getSimpleName();
    private Context mContext;
    /**
     * Set on each start call and passed back through onAddCountdownResult; a second start before
     * the first reply overwrites it.
     */
    private String uid;

    public AddCountdown(Context context) {
        this.mContext = context;
    }

    /**
     * 添加一个计时.
     *
     * @param userName
     * @param countdown 包含Countdown的所有信息
     */
    public void startAddCountdown(String userName, Countdown countdown) {
        // A null countdown is ignored without notice: no command is sent and no callback fires.
        if (countdown != null) {
            startAddCountdown(countdown.getUid(), userName, countdown.getDeviceId(),
                    countdown.getOrder(), countdown.getValue1(), countdown.getValue2(),
                    countdown.getValue3(), countdown.getValue4(), countdown.getTime(),
                    countdown.getName(), countdown.getFreq(), countdown.getPluseNum(), countdown.getPluseData());
        }
    }

    /**
     * 添加一个计时
     *
     * @param uid       必传
     * @param userName  必传
     * @param deviceId  必传
     * @param order     必传
     * @param value1    必传
     * @param value2    必传
     * @param value3    必传
     * @param value4    必传
     * @param time      必传
     * @param name      必传
     * @param freq      必传
     * @param pluseNum  多路时传
     * @param pluseData 多路时传
     */
    public void startAddCountdown(String uid, String userName, String deviceId, String order, int value1, int value2, int value3, int value4,

                                  int time, String name, int freq, int pluseNum, String pluseData) {
        // Saved before sending because the reply is handled later in onEventMainThread, which has
        // no other source for this uid.
        this.uid = uid;
        Command addCountdownCommand = CmdManager.addCountdownCmd(mContext, uid, userName, deviceId, order, value1, value2, value3, value4, time, name, freq, pluseNum, pluseData);
        doRequestAsync(mContext, this, addCountdownCommand);
    }

    /**
     * 取消添加计时
     */
    public void stopCountDownRequest() {
        // Unregistering before stopping keeps a late AddCountdownEvent from reaching
        // onEventMainThread once the caller has cancelled.
        unregisterEvent(this);
        stopRequest();
    }


    /**
     * EventBus delivers onEventMainThread methods on the Android main thread, so the DAO insert
     * and the subclass callback below run there.
     */
    public final void onEventMainThread(AddCountdownEvent event) {
        final long reSerial = event.getSerial();
        // Handles only events whose serial passes needProcess and whose command is VIHOME_CMD_ACD;
        // everything else is only logged with the tracked serials.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_ACD) {
            unregisterEvent(this);
            // The request is stopped, stored and reported only when isUpdateData returns false for
            // this serial and result.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                // Only a SUCCESS result writes the returned countdown through CountdownDao; other
                // results still reach the callback.
                if (event.getResult() == ErrorCode.SUCCESS){
                    final Countdown countdown = event.getCountdown();
                    new CountdownDao().insertData(countdown);
                }
                // An event without a countdown yields an empty id, as for every event posted by
                // onAsyncException below.
                onAddCountdownResult(uid, reSerial, event.getResult(),event.getCountdown()==null?"":event.getCountdown().getCountdownId());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }

    }

    @Override
    protected final void onAsyncException(String cmdUid, long reSerial, int exception) {
        // An exception code of 322 is replaced by 355 before posting; every other code is posted
        // unchanged, with no countdown attached.
        if (exception == 322){
            exception = 355;
        }
        EventBus.getDefault().post(new AddCountdownEvent(Cmd.VIHOME_CMD_ACD, reSerial, exception, null));
    }

    /**
     * 添加计时回调.
     *
     * @param reSerial
     * @param reManager
     * @param id        计时id.
     */
    public abstract void onAddCountdownResult(String uid, long reSerial, int reManager, String id);

}
