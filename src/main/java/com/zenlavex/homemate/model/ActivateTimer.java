/*
 * Sends a request that pauses or resumes a timer and, on success, saves the pause flag into the
 * stored timing. CmdManager picks the command from the timing type, so its command number is kept
 * in cmd. Replies must match both that number and the serial. onEventMainThread updates the row,
 * calls onActivateTimerResult and then eventDataListener, and onAsyncException turns failures into
 * the same event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ActivateTimerEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 激活定时
 */
public abstract class ActivateTimer extends BaseRequest {
    private static final String TAG = ActivateTimer.class.getSimpleName();
    private Context mContext;
    private String uid, timingId;
    private int isPause;
    /**
     * Command number of the last request sent, or 0 if CmdManager returned null; events must carry
     * this number to be handled.
     */
    private int cmd;

    public ActivateTimer(Context context) {
        this.mContext = context;
    }

    public void startActivateTimer(String uid, String userName, int timingType, String timingId, int isPause) {
        this.uid = uid;
        this.timingId = timingId;
        this.isPause = isPause;
        Command command = CmdManager.activateTimerCmd(mContext, uid, userName, timingType, timingId, isPause);
        cmd = command != null ? command.getCmd() : 0;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ActivateTimerEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == cmd) {
            // Unregistered on the first matching reply.
            unregisterEvent(this);
            // If isUpdateData returns true, no update and no callback happen.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    TimingDao mTimingDao = new TimingDao();
                    Timing timing = mTimingDao.selTiming(uid, timingId);
                    // A timing missing locally is left alone, and the callbacks still run.
                    if (timing != null) {
                        timing.setIsPause(isPause);
                        mTimingDao.updTiming(timing);
                    }
                }
                // The uid here is the one stored by the start call.
                onActivateTimerResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String taskUid, long serial, int resultCode) {
        // Code 322 is passed on as 293.
        if (resultCode == 322) {
            resultCode = 293;
        }
        // Posted with the saved cmd and the same serial so onEventMainThread accepts it.
        EventBus.getDefault().post(new ActivateTimerEvent(cmd, serial, resultCode));
    }

    /**
     * 激活定时回调
     *
     * @param uid
     * @param serial
     * @param result
     */
    public abstract void onActivateTimerResult(String uid, long serial, int result);
}
