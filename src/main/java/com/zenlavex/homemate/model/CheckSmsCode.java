/*
 * Verifies an SMS code for a phone number with the server and can fetch a server key and resend
 * when the first attempt fails. startCheckSmsCode records the number and code, resets the request
 * count and sends the check. An async failure either triggers requestKey, with onRequestKeyResult
 * resending the stored pair, or is posted as a CheckSmsCodeEvent with the error code. The event
 * handler reports the result to the subclass and any eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.CheckSmsCodeEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 短信动态码校验.
 *
 */
public abstract class CheckSmsCode extends BaseRequestServerKeyRequest {

    /**
     * The phone number.
     */
    private String phoneNumber;
    /**
     * Stored so that onRequestKeyResult can resend the same code after a key is obtained;
     * phoneNumber is kept for the same reason.
     */
    private volatile String mSmsCode;

    public CheckSmsCode(Context context) {
        super(context);
    }

    /**
     * Start check sms code.
     *
     * @param phoneNumber The phone number.
     * @param code        The code.
     */
    public void startCheckSmsCode(String phoneNumber, String code) {
        this.phoneNumber = phoneNumber;
        this.mSmsCode = code;
        resetReqeustCount();
        doCheck(phoneNumber, code);
    }

    private void doCheck(String phoneNumber, String code) {
        Command command = CmdManager.checkSmsCodeCmd(mContext, phoneNumber, code);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(CheckSmsCodeEvent event) {
        long reSerial = event.getSerial();
        // Requiring this object to still be registered stops a second matching event from reaching
        // the callback after the first reply has unregistered it.
        if (needProcess(reSerial) && EventBus.getDefault().isRegistered(this)) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onCheckSmsCodeResult(event.getResult(), phoneNumber);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if (result == ErrorCode.SUCCESS) {
            doCheck(phoneNumber, mSmsCode);
        } else {
            // When the key request fails, only the subclass callback runs; no event is posted,
            // eventDataListener is skipped and stopRequest is not called here.
            onCheckSmsCodeResult(result, phoneNumber);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            EventBus.getDefault().post(new CheckSmsCodeEvent(Cmd.VIHOME_CMD_CSC, serial, errorCode));
        }
    }

    public abstract void onCheckSmsCodeResult(int result, String phoneNumber);

    private static final String TAG = CheckSmsCode.class.getSimpleName();
}
