/*
 * Sends a modify command for one timing and turns the matching reply into a local table update and
 * a callback. startModifyTiming keeps the uid, the timing and the command code that the
 * main-thread handler later checks the reply against. A send failure is posted back as the same
 * event type, so replies and failures finish in one handler. Subclasses get the outcome through
 * onModifyTimerResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyTimerEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 修改计时器
 */
public abstract class ModifyTimer extends BaseRequest {
    private static final String TAG = ModifyTimer.class.getSimpleName();
    private Context mContext;
    /**
     * Command code of the last request sent, or 0 when CmdManager returned no command; replies
     * carrying any other code are logged and ignored.
     */
    private int cmd;
    private String uid;
    private Timing oldTiming;


    public ModifyTimer(Context context) {
        mContext = context;
    }

    /**
     * 修改计时器
     *
     * @param userName
     * @param timing
     * @param uid
     */
    public void startModifyTiming(String uid, String userName, Timing timing) {
        this.uid = uid;
        // A null timing sends nothing, so no reply or callback follows; uid is still overwritten,
        // while cmd and oldTiming keep their earlier values.
        if (timing != null) {
            oldTiming = timing;
            Command command = CmdManager.modifyTimerCmd(mContext, uid, userName, timing);
            cmd = command != null ? command.getCmd() : 0;
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * 停止请求修改计时器
     */
    public void stopModifyTimer() {
        stopRequest();
        unregisterEvent(this);
    }


    public final void onEventMainThread(ModifyTimerEvent timerEvent) {
        long reSerial = timerEvent.getSerial();
        if (needProcess(reSerial)) {
            if (timerEvent.getCmd() == cmd) {
                // Leaving the bus here means this instance handles only the first reply that
                // matches.
                unregisterEvent(this);
                // When isUpdateData returns true, the request is not stopped and neither callback
                // runs for this reply.
                if (!isUpdateData(reSerial, timerEvent.getResult())) {
                    stopRequest(reSerial);
                    // Result 0 marks the stored timing as in use (isPause 1) before it is written locally;
                    // other results leave the local table unchanged.
                    if (timerEvent.getResult() == ErrorCode.SUCCESS) {
                        if (oldTiming != null) {
                            //暂停标记为1
                            oldTiming.setIsPause(1);
                            TimingDao timingDao = new TimingDao();
                            timingDao.updTiming(oldTiming);
                        }
                    }
                    onModifyTimerResult(uid, reSerial, timerEvent.getResult());
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(timerEvent);
                    }
                }
            } else {
                MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Posts an event with the stored command code, so a send failure passes the cmd check in
        // onEventMainThread and ends in the same callbacks.
        EventBus.getDefault().post(new ModifyTimerEvent(cmd, serial, result));
    }

    /**
     * 修改计时器返回结果
     *
     * @param uid
     * @param result
     */
    public abstract void onModifyTimerResult(String uid, long serial, int result);
}
