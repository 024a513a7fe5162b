/*
 * Sends a request to pause or resume a timing group and, on success, saves the new pause flag into
 * the stored group. No isUpdateData check is made, so the first reply matching serial and command
 * is handled. onEventMainThread updates the row, then calls onActivateTimingGroupResult and
 * eventDataListener. stopActivateTimingGroup drops both the request and the subscription early.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 激活定时分组
 */
public abstract class ActivateTimingGroup extends BaseRequest {
    private static final String TAG = ActivateTimingGroup.class.getSimpleName();
    private Context mContext;
    /**
     * Set when the request starts and written to the group on success; the group id itself comes
     * from the reply.
     */
    private int isPause;

    public ActivateTimingGroup(Context context) {
        this.mContext = context;
    }

    public void startActivateTimingGroup(String timingGroupId, int isPause) {
        Command command = CmdManager.activateTimingGroupCmd(mContext, timingGroupId, isPause);
        // Stored after building the command and before sending it.
        this.isPause = isPause;
        doRequestAsync(mContext, this, command);
    }

    /**
     * 清除激活定时分组相关操作
     */
    public void stopActivateTimingGroup() {
        // Stops the request, then unregisters so no later reply is handled.
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(DeleteActivateTimingGroupEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_ACTIVATE_TIMEMODEL) {
            // Unregistered on the first matching reply, before anything else is done.
            unregisterEvent(this);
            stopRequest(reSerial);
            if (event.getResult() == ErrorCode.SUCCESS) {
                TimingGroupDao mTimingGroupDao = new TimingGroupDao();
                // A missing group is not updated locally.
                TimingGroup timingGroup = mTimingGroupDao.selTimingGroup(event.getTimingGroupId());
                if (timingGroup != null) {
                    timingGroup.setIsPause(isPause);
                    mTimingGroupDao.updTimingGroup(timingGroup);
                }
            }
            // The group id comes from the event, and it is null when the event was posted by
            // onAsyncException.
            onActivateTimingGroupResult(reSerial, event.getResult(), event.getTimingGroupId());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String taskUid, long serial, int resultCode) {
        // A failure becomes a reply with the same serial and a null group id.
        EventBus.getDefault().post(new DeleteActivateTimingGroupEvent(Cmd.VIHOME_CMD_ACTIVATE_TIMEMODEL, serial, resultCode, null));
    }

    /**
     * 激活定时分组回调
     *
     * @param result
     */
    public abstract void onActivateTimingGroupResult(long serial, int result, String timingGroup);
}
