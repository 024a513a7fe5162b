/*
 * Sends a timing-group command for a group and its timings and, on success, writes both back to
 * the database. startAddTimingGroup builds the command with CmdManager and sends it
 * asynchronously. The handler accepts only VIHOME_CMD_ADD_TIMEMODEL replies. On SUCCESS the group
 * goes through TimingGroupDao.updTimingGroup and the timings through TimingDao.updateListData,
 * then onAddTimingGroupResult receives serial and result. Send failures are posted with a null
 * group and null timings.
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
 * <p>
 * 修改定时组
 * </p>
 *
 */
public abstract class AddTimingGroup extends BaseRequest {
    private Context mContext;
    private static final String TAG = AddTimingGroup.class.getSimpleName();

    public AddTimingGroup(Context context) {
        this.mContext = context;
    }

    /**
     * Group and timings are passed to the builder together in one command; nothing is stored
     * before the reply.
     */
    public void startAddTimingGroup(TimingGroup timingGroup, List<Timing> timings) {
        Command addTimingGroupCmd = CmdManager.addTimingGroupCmd(mContext, timingGroup, timings);
        doRequestAsync(mContext, this, addTimingGroupCmd);
    }

    /**
     * 停止修改定时组
     */
    public void stopAddTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(AddModifyTimingGroupEvent event) {
        final long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_ADD_TIMEMODEL) {
            // Unregistered once a matching reply arrives, before isUpdateData decides whether to
            // process it.
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                // Both writes use update methods rather than inserts and run only on SUCCESS;
                // other results go straight to the callback.
                if (event.getResult() == ErrorCode.SUCCESS) {
                    //添加到数据库中
                    new TimingGroupDao().updTimingGroup(event.getTimingGroup());
                    new TimingDao().updateListData(event.getTimings());
                }
                onAddTimingGroupResult(reSerial, event.getResult());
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
        // The exception code is posted unchanged, so the callback sees it as the result.
        EventBus.getDefault().post(new AddModifyTimingGroupEvent(Cmd.VIHOME_CMD_ADD_TIMEMODEL, reSerial, exception, null, null));
    }

    /**
     * 修改定时组回调
     *
     * @param reSerial
     * @param reManager
     */
    public abstract void onAddTimingGroupResult(long reSerial, int reManager);
}
