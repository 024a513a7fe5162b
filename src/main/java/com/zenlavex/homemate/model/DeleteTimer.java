/*
 * Sends a delete command for one timing and, on the matching reply, removes that timing from the
 * local store and reports the outcome through onDeleteTimerResult. startDeleteTimer keeps the uid,
 * timing id and command code in fields that onEventMainThread and onAsyncException read later. As
 * a result, one instance tracks only the most recent deletion: a second call overwrites those
 * fields before the first reply arrives.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteTimerEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除定时任务 <br />
 * 
 */
public abstract class DeleteTimer extends BaseRequest {

    private static final String TAG = DeleteTimer.class.getSimpleName();
    private Context mContext;
    /**
     * 定时任务id
     */
    private String timingId;
    /**
     * 命令类型。DeleteTimerEvent中getCmd()得到的是int类型，这里用于比较。
     */
    private int cmd;

    private String uid;

    public DeleteTimer(Context context) {
        mContext = context;
    }

    public void startDeleteTimer(String uid, String userName, Timing timing) {
        this.uid = uid;
        // A null timing sends nothing, but uid has already been replaced.
        if (timing != null) {
            timingId = timing.getTimingId();
            Command command = CmdManager.deleteTimerCmd(mContext, uid, userName, timing);
            // Set to 0 when no command was built. onAsyncException posts this same code, so its
            // failure event passes the cmd check in onEventMainThread.
            cmd = command != null ? command.getCmd() : 0;
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * Abandons the deletion by stopping the request and removing the event registration.
     */
    public void stopDeleteTimer() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(DeleteTimerEvent event) {
        long reSerial = event.getSerial();
        // Compared with the code saved by startDeleteTimer rather than with a fixed constant.
        if (needProcess(reSerial) && event.getCmd() == cmd) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                int result = event.getResult();
                if (result == ErrorCode.SUCCESS
                        || result == ErrorCode.DATA_NOT_EXIST) {
                    // 设备执行成功或者删除的定时任务不存在，删除本地定时任务，告诉应用定时删除成功
                    TimingDao timeingDao = new TimingDao();
                    timeingDao.delTiming(timingId);
                    result = ErrorCode.SUCCESS;
                }
                // Reports the uid stored by startDeleteTimer, not a uid taken from the event.
                onDeleteTimerResult(uid, reSerial, result);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorType) {
        // The failure event reuses the saved cmd and carries errorType as its outcome, so it can
        // reach onDeleteTimerResult through the normal handler.
        EventBus.getDefault().post(
                new DeleteTimerEvent(cmd, serial,
                        errorType));
    }

    /**
     * 删除定时任务响应后的回调
     * 
     * @param uid
     * @param serial
     * @param result 返回0，代表成功
     */
    public abstract void onDeleteTimerResult(String uid, long serial, int result);
}
