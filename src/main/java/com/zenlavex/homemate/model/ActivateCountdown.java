/*
 * Sends a request that pauses or resumes a countdown and, on success, writes the new pause flag
 * and start time into the local countdown row. startActivateCountdown stores uid, countdownId and
 * isPause for the reply handler, then sends the command asynchronously. The reply arrives in
 * onEventMainThread, as does any failure that onAsyncException turns into the same event. The
 * handler filters by serial and command before acting, then passes the event to eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ActivateCountdownEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 激活倒计时
 */
public class ActivateCountdown extends BaseRequest {
    private static final String TAG = ActivateCountdown.class.getSimpleName();
    private Context mContext;
    /**
     * Kept from the start call; the reply handler uses them to find and update the local row.
     */
    private String uid, countdownId;
    private int isPause;

    public ActivateCountdown(Context context) {
        this.mContext = context;
    }

    public void startActivateCountdown(String uid, String userName, String countdownId, int isPause) {
        this.uid = uid;
        this.countdownId = countdownId;
        this.isPause = isPause;
        Command command = CmdManager.activateCountdownCmd(mContext, uid, userName, countdownId, isPause);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ActivateCountdownEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_ACCD) {
            // Unregistered as soon as a matching reply arrives, so one start call handles one
            // reply.
            unregisterEvent(this);
            // When isUpdateData returns true, nothing more is done for this event.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    CountdownDao countdownDao = new CountdownDao();
                    // The countdown row may be missing locally; then there is nothing to update.
                    Countdown mCountdown = countdownDao.selCountdown(uid, countdownId);
                    if (mCountdown != null) {
                        mCountdown.setIsPause(isPause);
                        // The start time is taken from the reply's update time.
                        mCountdown.setStartTime(event.getUpdateTimeSec());
                        countdownDao.updCountdown(mCountdown);
                    }
                }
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
        // Code 322 is passed on to listeners as 358.
        if (resultCode == 322) {
            resultCode = 358;
        }
        // The failure is posted as a normal reply with the same serial, so onEventMainThread
        // handles it; its update time is 0.
        EventBus.getDefault().post(new ActivateCountdownEvent(Cmd.VIHOME_CMD_ACCD, serial, resultCode, 0));
    }
}
