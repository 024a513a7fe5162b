/*
 * Requests an email verification code in two steps. startGetEmailCode stores the address and type,
 * resets the request count and asks for a server key. onRequestKeyResult then either sends the
 * email-code command or reports the key failure to the subclass. The reply arrives as a
 * GetEmailCodeEvent in onEventMainThread, which checks the serial and command before stopping the
 * request, unregistering and notifying the subclass and any eventDataListener. A send failure
 * either asks for a new key or posts an event of its own, which goes through the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.GetEmailCodeEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class GetEmailCode extends BaseRequestServerKeyRequest {


    /**
     * The address is kept so it can be reused when a key has to be requested again after a
     * failure.
     */
    private volatile String email;
    private int mGetEmailType;

    public GetEmailCode(Context context) {
        super(context);
    }

    public void startGetEmailCode(String email, int getEmailType) {
        this.email = email;
        mGetEmailType = getEmailType;
        resetReqeustCount();
        requestKey(email);
    }

    private void doGetEmailCode(String email) {
        Command command = CmdManager.getEmailCodeCmd(mContext, email, mGetEmailType);
        doRequestAsync(mContext, this, command);

    }

    public final void onEventMainThread(GetEmailCodeEvent event) {
        long reSerial = event.getSerial();
        // Only an event with a serial this request is still waiting for and the GEC command is
        // handled; any other event is only logged.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_GEC) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onGetEmailCodeResult(event.getResult());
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
            // The command is built with the mGetEmailType stored by startGetEmailCode.
            doGetEmailCode(email);
        } else {
            onGetEmailCodeResult(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {

        // Failures other than 322 post their own error code when no new key is needed, so the
        // callbacks fire for them too.
        if (isNeedRequestKey()) {
            requestKey(email);
        } else {
            // error 322 is reported as result 341
            GetEmailCodeEvent getEmailCodeEvent = new GetEmailCodeEvent(Cmd.VIHOME_CMD_GEC, serial, ErrorCode.TIMEOUT == errorCode ? ErrorCode.TIMEOUT_GEC : errorCode);
            EventBus.getDefault().post(getEmailCodeEvent);
        }
    }

    public abstract void onGetEmailCodeResult(int errorCode);
}
