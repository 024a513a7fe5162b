/*
 * Changes the current account's nickname through an async command and stores it in the local
 * account table on success. startModifyNickname keeps the new name. When the matching
 * ModifyNicknameEvent reports success, onEventMainThread writes that name for the user id held in
 * UserCache. It then calls the overridable onModifyNicknameResult and the eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyNicknameEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description 修改昵称
 */
public class ModifyNickname extends BaseRequest {
    private static final String TAG = ModifyNickname.class.getSimpleName();
    private String newNickname;
    private String toUserName;
    private Context mContext;


    public ModifyNickname(Context context) {
        mContext = context;
    }


    /**
     * 修改昵称
     *
     * @param toUserName  要修改昵称的账号
     * @param newNickname 新的昵称
     */
    public void startModifyNickname(String toUserName, String newNickname) {
        this.toUserName = toUserName;
        this.newNickname = newNickname;
        // Only the new nickname goes into the command.
        Command command = CmdManager.modifyNicknameCmd(mContext, newNickname);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyNicknameEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SN) {
            // There is no isUpdateData check here: every event that matches by serial and command
            // code stops the request and reaches the callbacks.
            stopRequest(reSerial);
            unregisterEvent(this);
            if (event.getResult() == ErrorCode.SUCCESS) {
                AccountDao accountDao = AccountDao.getInstance();
                // The row updated belongs to the current user, whose id is read from UserCache
                // when the reply arrives.
                accountDao.updAccountName(UserCache.getCurrentUserId(mContext), newNickname);
            }
            onModifyNicknameResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty by default; override it to react to the result code.
     */
    public void onModifyNicknameResult(int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new ModifyNicknameEvent(Cmd.VIHOME_CMD_SN, serial, errorCode));
    }

}
