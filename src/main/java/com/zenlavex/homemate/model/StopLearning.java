/*
 * Sends the command that ends learning mode on a device through a gateway and hands the reply to a
 * subclass callback and the optional listener. A send failure is posted as a StopLearningEvent, so
 * both outcomes arrive through onEventMainThread with the serial of the request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.StopLearningEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class StopLearning extends BaseRequest {

    private static final String TAG = StopLearning.class.getSimpleName();
    private Context mContext = ViHomeApplication.getAppContext();

    public StopLearning(Context context) {
    }

    /**
     * 停止学习
     */
    public void stopStartLearning(String uid, String userName, String deviceId) {
        Command command = CmdManager.stopLearningCmd(mContext, uid, userName, deviceId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(StopLearningEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_SO) {
            // There is no isUpdateData check here, so every accepted reply stops the request,
            // unregisters the object and is reported.
            stopRequest(serial);
            unregisterEvent(this);
            if (event.getResult() == ErrorCode.SUCCESS) {

            }
            // The subclass callback runs before the listener and receives the result unchanged,
            // whatever value it holds.
            onStopLearningResult(event.getUid(), serial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            // Events with a rejected serial or another command are only logged, and the
            // registration stays in place for the real reply.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int state) {
        // The failure event carries the gateway uid, the failed serial and the state, so
        // needProcess can match it to this request.
        EventBus.getDefault().post(new StopLearningEvent(uid, 26, serial, state));
    }

    /**
     * 停止学习结果
     *
     * @param serial 异步操作的标识
     * @param result 停止学习返回的结果
     * @see #onAsyncException(String, long, int)
     */
    public abstract void onStopLearningResult(String uid, long serial, int result);
}
