/*
 * Sends a password-reset command and, on success, writes the new password to the account DAO and
 * the user cache for the current user. The new password is kept in a field between sending and the
 * reply, because the reply carries only a result code. Async send failures are reposted as
 * ResetPasswordEvents, so results always come back through the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ResetPasswordEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 重置密码
 *
 */
public class ResetPassword extends BaseRequest {
    private Context mContext;
    //记录当前的新密码
    private String newPassword;

    public ResetPassword(Context context) {
        mContext = context;
    }


    /**
     * 重置密码
     *
     * @param newPassword 新密码
     */
    public void startResetPassword(String newPassword) {
        // Kept for the reply handler. A second call before the first reply overwrites it, so the
        // earlier success would store the newer password.
        this.newPassword = newPassword;
        Command cmd = CmdManager.resetPasswordCmd(mContext, newPassword);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(ResetPasswordEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_RSP) {
            stopRequest(reSerial);
            // Unregisters after the first matching reply, so each instance handles one reset per
            // registration.
            unregisterEvent(this);
            int result = event.getResult();
            if (result == ErrorCode.SUCCESS) {
                String userName = UserCache.getCurrentUserName(mContext);
                // With no current user name, nothing is stored locally, but the result is still
                // reported to the hook and the listener.
                if (userName != null) {
                    AccountDao.getInstance().updPassword(userName, newPassword);
                    UserCache.saveMd5Password(mContext, userName, newPassword);
                }
            }
            onResetPasswordResult(reSerial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * No-op hook; subclasses override it to receive the serial and result code.
     */
    public void onResetPasswordResult(long serial, int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Error 322 is reposted as result 270. Other async errors are reposted with their own code.
        EventBus.getDefault().post(new ResetPasswordEvent(Cmd.VIHOME_CMD_RSP, serial, errorCode == ErrorCode.TIMEOUT ? ErrorCode.TIMEOUT_MP : errorCode));
    }
}
