/*
 * Sends a command to delete a timing group by id. When the matching reply succeeds, it calls
 * delTimingGroup on both the group DAO and the timing DAO with the group id taken from the reply,
 * then calls onDeleteTimingGroupResult. Failures from the async layer become a
 * DeleteActivateTimingGroupEvent with the same serial and a null group id.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除定时任务组 <br />
 * 
 */
public abstract class DeleteTimingGroup extends BaseRequest {

    private static final String TAG = DeleteTimingGroup.class.getSimpleName();
    private Context mContext;

    public DeleteTimingGroup(Context context) {
    	mContext = context;
    }

    public void startDeleteTimingGroup(String timingGroupId) {
        Command command = CmdManager.deleteTimingGroupCmd(mContext, timingGroupId);
        doRequestAsync(mContext, this, command);
    }

    public void stopDeleteTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }

    @SuppressWarnings("deprecation")
    public final void onEventMainThread(DeleteActivateTimingGroupEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DELETE_TIMEMODEL) {
            unregisterEvent(this);
            // Unlike the other requests here there is no isUpdateData check, so every matched
            // reply stops the request and reaches the callback.
            stopRequest(reSerial);
            // Only SUCCESS clears local rows. DATA_NOT_EXIST is passed to the callback unchanged
            // and the rows stay.
            if (event.getResult() == ErrorCode.SUCCESS) {
            	TimingGroupDao groupDao = new TimingGroupDao();
            	// The id comes from the reply, because the instance keeps no group id of its own.
            	groupDao.delTimingGroup(event.getTimingGroupId());
            	TimingDao timingDao = new TimingDao();
            	timingDao.delTimingGroup(event.getTimingGroupId());
            }
            onDeleteTimingGroupResult(reSerial, event.getResult());
            if(eventDataListener != null){
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorType) {
		// Uses the same fixed command code that the handler checks for. The null group id is read
		// only on the SUCCESS branch.
		EventBus.getDefault().post(new DeleteActivateTimingGroupEvent(Cmd.VIHOME_CMD_DELETE_TIMEMODEL, serial, errorType, null));
    }

    /**
     * 删除定时任务组响应后的回调
     * 
     * @param serial
     * @param result 返回0，代表成功
     */
    public abstract void onDeleteTimingGroupResult(long serial, int result);
}
