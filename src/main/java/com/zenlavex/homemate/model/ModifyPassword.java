/*
 * Changes the login password through an async command and, on success, stores the new password in
 * the local account table and in UserCache. startModifyPassword keeps the user name and new
 * password for onEventMainThread, which runs when the matching ModifyPasswordEvent arrives.
 * Results go to the overridable onModifyPasswordResult and to eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyPasswordEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description 修改密码
 */
public class ModifyPassword extends BaseRequest {
    /**
     * Set by startModifyPassword; if it is null when the reply arrives, neither local store is
     * touched.
     */
    private volatile String userName;
    private String newPassword;
    private static final String TAG = ModifyPassword.class.getSimpleName();
    private Context mContext;

    public ModifyPassword(Context context) {
        mContext = context;
    }


    /**
     * 修改密码
     *
     * @param userName    用户名
     * @param oldPassword 旧密码
     * @param newPassword 要修改的新密码
     */
    public void startModifyPassword(String userName, String oldPassword, String newPassword) {
        this.userName = userName;
        this.newPassword = newPassword;
        // The user name is not in the command; only the old and new passwords are sent.
        Command command = CmdManager.modifyPasswordCmd(mContext, oldPassword, newPassword);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ModifyPasswordEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_MP) {
            // There is no isUpdateData step here; any matching event stops the request and is
            // reported.
            stopRequest(reSerial);
            unregisterEvent(this);
            int result = event.getResult();
            if (result == ErrorCode.SUCCESS) {
                if (userName != null) {
                    // Both local copies are written only after the server reports success, so a
                    // failed change leaves the cached password as it was.
                    AccountDao.getInstance().updPassword(userName, newPassword);
                    //缓存新密码
                    UserCache.saveMd5Password(mContext, userName, newPassword);
                }
            }
            onModifyPasswordResult(reSerial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    /**
     * Empty hook that receives the reply serial and the result code.
     */
    public void onModifyPasswordResult(long serial, int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new ModifyPasswordEvent(Cmd.VIHOME_CMD_MP, serial, errorCode, uid));
    }
}
