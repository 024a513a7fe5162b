/*
 * Asks the server about an external account and reports the result with a user id and password
 * taken from the reply. startVerify stores the id and type, and doVerify sends the command. The
 * reply goes straight to onVerifyResult and the listener, with no local store update. When sending
 * fails and a server key is needed, requestKey runs, and onRequestKeyResult either resends from
 * the stored fields or reports the failure with null credentials.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ThirdVerifyEvent;
import com.zenlavex.homemate.model.base.BaseRequestServerKeyRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 验证第三方账号
 */
public abstract class ThirdVerify extends BaseRequestServerKeyRequest {

    private static final String TAG = ThirdVerify.class.getSimpleName();

    /**
     * Kept in fields so doVerify can rebuild the same command after a key request.
     */
    private volatile String thirdId;
    private volatile int registerType;

    public ThirdVerify(Context context) {
        super(context);
    }

    /**
     * 验证第三方账号
     *
     * @param thirdId      第三方账号注册的Id
     * @param registerType 第三方账号注册类型
     */
    public void startVerify(String thirdId, int registerType) {
        this.thirdId = thirdId;
        this.registerType = registerType;
        doVerify();
    }

    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    private void doVerify() {
        Command command = CmdManager.thirdVerifyCmd(mContext, thirdId, registerType);
        // The same request config state 2 is set as in the other account requests in this package.
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);

    }

    public final void onEventMainThread(ThirdVerifyEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_THIRD_VERIFY) {
            stopRequest(serial);
            unregisterEvent(this);

            int result = event.getResult();

            // userId and password come from the event and may be null when the event was built in
            // onAsyncException.
            onVerifyResult(result, event.getUserId(), event.getPassword());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if (result == ErrorCode.SUCCESS) {
            doVerify();
        } else {
            // A failed key request reports null credentials, so the subclass sees the same shape
            // as a failed reply.
            onVerifyResult(result, null, null);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int state) {
        // When no key is needed, the failure is posted as an event with the failed serial and
        // state, so it passes needProcess and is reported like a reply.
        if (isNeedRequestKey()) {
            requestKey();
        } else {
            ThirdVerifyEvent thirdVerifyEvent = new ThirdVerifyEvent(Cmd.VIHOME_CMD_THIRD_VERIFY,
                    serial, state, null, null);
            EventBus.getDefault().post(thirdVerifyEvent);
        }
    }

    /**
     * 验证结果
     *
     * @param result 服务器返回的结果
     * @param userId 该第三方账号对应的用户Id
     */
    public abstract void onVerifyResult(int result, String userId, String password);
}
