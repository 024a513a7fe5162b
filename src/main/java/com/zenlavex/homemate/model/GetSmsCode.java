/*
 * Requests an SMS verification code for a phone number. startGetSmsCode stores the number and type
 * and resets the request count. It then either asks for a server key first, with
 * onRequestKeyResult sending the command afterwards, or sends the command at once. The reply comes
 * as a GetSmsCodeEvent to onEventMainThread, which unregisters, stops the request and calls
 * onGetSmsCodeResult. A send failure either requests a key again or posts an event through the
 * same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.GetSmsCodeEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class GetSmsCode extends BaseRequestServerKeyRequest {
    private static final String TAG = GetSmsCode.class.getSimpleName();

    private volatile String mPhoneNum;
    private int mGetSmsType;

    public GetSmsCode(Context context) {
        super(context);
    }

    public void startGetSmsCode(String phoneNum, int getSmsType) {
        MyLogger.commLog().d("startGetSmsCode()-phone:" + phoneNum + ",getSmsType:" + getSmsType);
        mPhoneNum = phoneNum;
        mGetSmsType = getSmsType;
        resetReqeustCount();
        // only sms type 0 needs a server key first
        if (mGetSmsType == 0) {
            requestKey(mPhoneNum);
        } else {
            doGetSmsCode(mPhoneNum);
        }
    }

    private void doGetSmsCode(String srcId) {
        Command command = CmdManager.getSmsCodeCmd(mContext, srcId, mGetSmsType);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(GetSmsCodeEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_GSC) {
            unregisterEvent(this);
            stopRequest(reSerial);
            int result = event.getResult();
            // result 28 is treated as success
            if (result == ErrorCode.SERIAL_SAME_ERROR) {
                result = ErrorCode.SUCCESS;
            }
            // The subclass gets the remapped result, but eventDataListener receives the original
            // event with its unmapped result.
            onGetSmsCodeResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if (result == ErrorCode.SUCCESS) {
            doGetSmsCode(mPhoneNum);
        } else {
            // When the key step fails, the key result code itself is handed to the subclass and no
            // SMS command is sent.
            onGetSmsCodeResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        MyLogger.commLog().w("onAsyncException()-uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode);
        // When a new key is needed, the stored number is reused and doGetSmsCode runs again once
        // the key succeeds. This happens whatever mGetSmsType is, even for types that skipped the
        // key at start.
        if (isNeedRequestKey()) {
            requestKey(mPhoneNum);
        } else {
            // The error code is posted unchanged, with no remapping.
            EventBus.getDefault().post(new GetSmsCodeEvent(Cmd.VIHOME_CMD_GSC, serial, errorCode));
        }
    }

    public abstract void onGetSmsCodeResult(int errorCode);

}
