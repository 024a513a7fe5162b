/*
 * Starts learning mode on a device through a gateway and reports the reply to a subclass callback
 * and the optional listener. The command is built and sent with the application context held in
 * mContext. The reply, or the failure event posted by onAsyncException, is matched by serial and
 * command in onEventMainThread. cancel drops both the event subscription and the pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.StartLearningEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class StartLearning extends BaseRequest {

    private static final String TAG = StartLearning.class.getSimpleName();
    /**
     * The application context, used to build and send every command of this request.
     */
    private Context mContext = ViHomeApplication.getAppContext();

    public StartLearning(Context context) {
    }

    /**
     * 开启学习
     *
     * @param uid      网关uid
     * @param userName 用户账号
     */
    public void startStartLearning(String uid, String userName, String deviceId, String order, int fid, String fKey, String fName) {
        Command command = CmdManager.startLearningCmd(mContext, uid, userName, deviceId, order, fid, fKey, fName);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Unregistering first means a reply arriving after cancellation is not handed to
     * onStartLearningResult.
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(StartLearningEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_SL) {
            unregisterEvent(this);
            // The subclass callback runs before the listener, and both are skipped when
            // isUpdateData returns true for this serial and result.
            if (!isUpdateData(serial, event.getResult())) {
                stopRequest(serial);
                onStartLearningResult(event.getUid(), serial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int state) {
        // The failure event is built from the gateway uid, the failed serial and the state, so
        // onEventMainThread passes it to onStartLearningResult like a reply.
        EventBus.getDefault().post(new StartLearningEvent(uid, 25, serial, state));
    }

    /**
     * 开启学习结果
     *
     * @param uid    网关uid
     * @param serial 异步操作的标识
     * @param result 开启学习返回的结果
     * @see #onAsyncException(String, long, int)
     */
    public abstract void onStartLearningResult(String uid, long serial, int result);
}
