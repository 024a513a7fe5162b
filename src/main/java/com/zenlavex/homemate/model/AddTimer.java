/*
 * Adds a timing and stores it locally. startAddTiming keeps the uid and the command number taken
 * from the built Command; the handler matches replies against that stored number instead of a
 * fixed constant. On success the timing is inserted through TimingDao, and the callback reports
 * uid, serial, result and timing id. Send failures repost an AddTimerEvent with the stored command
 * number and no timing.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddTimerEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description:添加定时。
 */
public abstract class AddTimer extends BaseRequest {
    private static final String TAG = AddTimer.class.getSimpleName();
    private Context mContext;
    private String mUid;
    private int cmd;

    public AddTimer(Context context) {
        this.mContext = context;
    }

    /**
     * 添加定时
     *
     * @param timing
     */
    public void startAddTiming(String uid, String userName, Timing timing) {
        mUid = uid;
        Command command = CmdManager.addTimerCmd(mContext, uid, userName, timing);
        // Falls back to 0 when the builder returns null; that null command is still passed to
        // doRequestAsync.
        cmd = command != null ? command.getCmd() : 0;
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止添加定时
     */
    public void stopAddTimer() {
        stopRequest();
        unregisterEvent(this);
    }


    public final void onEventMainThread(AddTimerEvent event) {
        final long reSerial = event.getSerial();
        // Compared with the number stored at start, so only replies to the command actually built
        // are accepted.
        if (needProcess(reSerial) && event.getCmd() == cmd) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    new TimingDao().insertData(event.getTiming());
                }
                // Gives an empty id when the event has no timing, as for every event from
                // onAsyncException.
                onAddTimerResult(mUid, reSerial, event.getResult(),event.getTiming()==null?"":event.getTiming().getTimingId());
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
        // Reuses the stored cmd so the failure event passes the same command check in
        // onEventMainThread.
        EventBus.getDefault().post(new AddTimerEvent(cmd, reSerial, exception, null));
    }

    /**
     * 添加定时回调.
     *
     * @param reSerial
     * @param reManager
     * @param id        定时id.
     */
    public abstract void onAddTimerResult(String uid,long reSerial, int reManager, String id);

}
