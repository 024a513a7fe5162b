/*
 * Binds an external account to a user. startBind stores the account details in fields, doBind
 * builds and sends the command, and the matching reply updates the local external-account table
 * before the subclass and listener are told. On success, stored rows with the returned third id
 * are deleted and the returned account is inserted. A send failure comes back as a ThirdBindEvent
 * with no account, which skips the table update.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ThirdBindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 绑定第三方账号
 */
public abstract class ThirdBind extends BaseRequest {

    private Context context;

    /**
     * Kept as fields so doBind builds the command from the values of the latest startBind call.
     */
    private volatile String userId;
    private volatile String mThirdUserName;
    private volatile String thirdId;
    private volatile String token;
    private volatile int registerType;
    private volatile String file;//头像

    private ThirdAccountDao thirdAccountDao;

    public ThirdBind(Context context) {
        this.context = context;
        thirdAccountDao = new ThirdAccountDao();
    }

    /**
     * 绑定第三方账号
     *
     * @param userId       用户Id
     * @param thirdUserName 第三方账号注册的用户名字
     * @param thirdId      第三方账号注册的id
     * @param token        第三方账号登陆的token
     * @param registerType 第三方账号注册类型
     * @param file         第三方账号注册的用户图像
     */
    public void startBind(String userId, String thirdUserName, String thirdId,
                          String token, int registerType, String file) {
        this.userId = userId;
        this.mThirdUserName = thirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;

        doBind();
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    private void doBind() {
        Command command = CmdManager.thirdBindCmd(mContext, userId, mThirdUserName, thirdId, token, registerType, file);
        // The request config state is set to 2 before sending, the same setting used by the other
        // account requests in this package.
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ThirdBindEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_THIRD_BIND) {
            stopRequest(serial);
            // Stopping and unregistering come before the table update, so the pending request is
            // already ended if that update throws.
            unregisterEvent(this);

            if (event.getResult() == ErrorCode.SUCCESS) {
                // The old rows for the returned third id are removed first, so the insert replaces
                // them instead of adding beside them.
                thirdAccountDao.delAccountByThirdId(event.thirdAccount.getThirdId());
                //第三方账号表
                thirdAccountDao.insertData(event.thirdAccount);

            }
            // The subclass gets only the result code; the bound account reaches the listener
            // inside the event.
            onBindResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int state) {
        // The null account is read by the handler only when the result is SUCCESS.
        ThirdBindEvent thirdBindEvent = new ThirdBindEvent(Cmd.VIHOME_CMD_THIRD_BIND,
                serial, state, null);
        EventBus.getDefault().post(thirdBindEvent);
    }

    public abstract void onBindResult(int result);
}
