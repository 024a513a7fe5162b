/*
 * Deletes one countdown timer for a device uid and removes it from the local CountdownDao.
 * startDeleteCountdown remembers uid and countdownId, and the reply handler uses these stored
 * values, not fields of the event, for the local delete and the callback. The reply and an async
 * failure both arrive as DeleteCountdownEvent. A timeout is reported with the command-specific
 * TIMEOUT_DCD code.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteCountdownEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除倒计时
 *
 */
public abstract class DeleteCountdown extends BaseRequest {
    private String uid;
    private String countdownId;
    private Context mContext;

    public DeleteCountdown(Context context) {
        mContext = context;
    }


    public void startDeleteCountdown(String uid, String userName, String countdownId) {
        this.uid = uid;
        this.countdownId = countdownId;

        Command command = CmdManager.deleteCountdownCmd(mContext, uid, userName, countdownId);

        doRequestAsync(mContext, this, command);
    }

    public void stopDeleteRequest() {
        unregisterEvent(this);
        stopRequest();
    }


    public final void onEventMainThread(DeleteCountdownEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DCD) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                // The result is also rewritten to SUCCESS, so the subclass callback and the
                // listener never see TIMING_EXIST. For example, a TIMING_EXIST reply deletes the
                // local row and reaches onDeleteCountdownResult as SUCCESS.
                if (event.getResult() == ErrorCode.SUCCESS || event.getResult() == ErrorCode.TIMING_EXIST) {   //请求返回成功，或者数据库不存在，都可以删除
                    //删除countdown 条目
                    event.setResult(ErrorCode.SUCCESS);
                    new CountdownDao().delCountdown(uid, countdownId);
                }
                onDeleteCountdownResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Only TIMEOUT is remapped; every other error code is posted unchanged.
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = ErrorCode.TIMEOUT_DCD;
        }
        EventBus.getDefault().post(new DeleteCountdownEvent(Cmd.VIHOME_CMD_DCD, serial, errorCode));
    }


    public abstract void onDeleteCountdownResult(String uid, long serial, int result);

    private static final String TAG = DeleteCountdown.class.getSimpleName();
}
