/*
 * Removes an external account link. startUnbind stores the account id and doUnbind sends the
 * command. On success, the matching reply deletes that account from the local table before the
 * subclass and listener are told. A send failure is posted as a ThirdUnbindEvent, so it follows
 * the same path through onEventMainThread.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ThirdUnbindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 解绑第三方账号
 */
public abstract class ThirdUnbind extends BaseRequest {

    private static final String TAG = ThirdUnbind.class.getSimpleName();

    /**
     * Read again by the reply handler, so a second startUnbind before the first reply arrives
     * changes which row is deleted.
     */
    private volatile String thirdAccountId;

    /**
     * 解绑第三方账号
     *
     * @param thirdAccountId 第三方账号的ID
     */
    public void startUnbind(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
        doUnbind();
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    private void doUnbind() {
        Command command = CmdManager.thirdUnbindCmd(mContext, thirdAccountId);
        // The same request config state 2 is set as in the other account requests in this package.
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ThirdUnbindEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_ACCOUNT_UNBIND) {
            stopRequest(serial);
            unregisterEvent(this);
            int result = event.getResult();
            if (result == ErrorCode.SUCCESS) {
                // The delete uses the id given to startUnbind, not any value taken from the reply.
                new ThirdAccountDao().delAccount(thirdAccountId);
            }
            // Called with the result as received, whether or not the delete happened.
            onUnbindResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int state) {
        ThirdUnbindEvent thirdUnbindEvent = new ThirdUnbindEvent(Cmd.VIHOME_CMD_ACCOUNT_UNBIND ,
                serial ,state);
        EventBus.getDefault().post(thirdUnbindEvent);
    }

    public abstract void onUnbindResult(int result);
}
