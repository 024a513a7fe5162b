/*
 * Checks an email verification code with the server and, when needed, fetches a server key and
 * then retries. startCheckEmailCode stores the email and code, resets the request count and sends
 * the check. On an async failure, isNeedRequestKey chooses between two paths. One is requestKey,
 * whose outcome comes back in onRequestKeyResult and resends the stored values. The other is
 * posting a CheckEmailCodeEvent with the error. The reply handler passes the result to the
 * subclass and to any eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.CheckEmailCodeEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 邮箱验证码校验.
 *
 */
public abstract class CheckEmailCode extends BaseRequestServerKeyRequest {

    private String email;
    /**
     * Kept so that the resend after a key request uses the same code, just as the email field
     * keeps the address.
     */
    private volatile String mEmailCode;

    public CheckEmailCode(Context context) {
        super(context);
    }

    /**
     * Start check email code.
     *
     * @param email The email.
     * @param code  The code.
     */
    public void startCheckEmailCode(String email, String code) {
        this.email = email;
        this.mEmailCode = code;
        resetReqeustCount();
        doCheck(email, code);
    }

    private void doCheck(String email, String code) {
        Command command = CmdManager.checkEmailCodeCmd(mContext, email, code);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(CheckEmailCodeEvent event) {
        long reSerial = event.getSerial();
        // The isRegistered check means that, once a first reply has unregistered this object, a
        // later event is logged instead of delivered again.
        if (needProcess(reSerial) && EventBus.getDefault().isRegistered(this)) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onCheckEmailCodeResult(event.getResult(), email);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        MyLogger.commLog().d("onRequestKeyResult()-result:" + result);
        if (result == ErrorCode.SUCCESS) {
            doCheck(email, mEmailCode);
        } else {
            // A failed key request goes straight to the subclass; no event is posted and
            // eventDataListener is not called on this path.
            onCheckEmailCodeResult(result, email);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",errorCode:" + errorCode);
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            EventBus.getDefault().post(new CheckEmailCodeEvent(Cmd.VIHOME_CMD_CEC, serial, errorCode));
        }
    }

    public abstract void onCheckEmailCodeResult(int result, String email);

}
