/*
 * Sends a modify command for a timing group and its timings, and handles the matching reply on the
 * main thread. No request state is kept: on success the group and timings to store come from the
 * reply event itself. A send failure is posted as the same event type, so replies and failures end
 * in onModifyTimingGroupResult and the optional event listener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddModifyTimingGroupEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改组计时
 */
public abstract class ModifyTimingGroup extends BaseRequest {
    private static final String TAG = ModifyTimingGroup.class.getSimpleName();
    private Context mContext;

    public ModifyTimingGroup(Context context) {
        mContext = context;
    }

    /**
     * 修改组定时
     *
     * @param timingGroup
     * @param timings
     */
    public void startModifyTimingGroup(TimingGroup timingGroup, List<Timing> timings) {
        // No arguments are saved; the reply handler does not read them back.
        Command command = CmdManager.modifyTimingGroupCmd(mContext, timingGroup, timings);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止请求修改组定时
     */
    public void stopModifyTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }


    public final void onEventMainThread(AddModifyTimingGroupEvent timingGroupEvent) {
        long reSerial = timingGroupEvent.getSerial();
        if (needProcess(reSerial)) {
            // Replies are matched against a fixed command code rather than the code of the command
            // that was sent.
            if (timingGroupEvent.getCmd() == Cmd.VIHOME_CMD_MODIFY_TIMEMODEL) {
                unregisterEvent(this);
                // There is no isUpdateData step here, so every matching reply stops its request
                // and reaches the callbacks.
                stopRequest(reSerial);
                // Only a success result writes to the database: the group is inserted and the
                // timings are updated in one list call.
                if (timingGroupEvent.getResult() == ErrorCode.SUCCESS) {
                    TimingGroupDao timingGroupDao = new TimingGroupDao();
                    timingGroupDao.insertData(timingGroupEvent.getTimingGroup());
                    TimingDao timingDao = new TimingDao();
                    timingDao.updateListData(timingGroupEvent.getTimings());
                }
                onModifyTimingGroupResult(reSerial, timingGroupEvent.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(timingGroupEvent);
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
        // The failure event carries a null group and null timings; the handler reads them only
        // when the result equals ErrorCode.SUCCESS.
        EventBus.getDefault().post(new AddModifyTimingGroupEvent(Cmd.VIHOME_CMD_MODIFY_TIMEMODEL, serial, result, null, null));
    }

    /**
     * 修改组定时返回结果
     *
     * @param result
     */
    public abstract void onModifyTimingGroupResult(long serial, int result);
}
