/*
 * Tells the lock to stop a fingerprint entry for a user id and passes the result status and
 * returned user id to a listener on the main thread. The static cancel helper builds a one-off
 * request whose listener only logs the outcome. Errors raised before any reply are posted with the
 * fixed cmd 12.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 取消录入指纹
 */
public class BleCancelFingerInputRequest extends BleBaseRequest<BaseBleResponse> {

    /**
     * The throwaway instance stays registered on EventBus until an event with its serial is
     * handled, and the caller gets no handle to stop it.
     */
    public static void cancel(int userId) {
        BleCancelFingerInputRequest bleCancelFingerInputRequest = new BleCancelFingerInputRequest();
        bleCancelFingerInputRequest.setOnCancelFingerInputListener(new OnCancelFingerInputListener() {
            @Override
            public void onCancelFingerInput(int result, int userid) {
                MyLogger.hlog().d("result:" + result + ", userId:" + userid);
            }
        });
        bleCancelFingerInputRequest.request(userId);
    }

    public interface OnCancelFingerInputListener {
        void onCancelFingerInput(int result, int userid);
    }

    private OnCancelFingerInputListener onCancelFingerInputListener;

    public void request(int userId) {
        BleCommandObj commandObj = BleCmdUtil.getCancelFingerInputCmd(userId);
        doRequestAsync(this, commandObj);
    }

    public void setOnCancelFingerInputListener(OnCancelFingerInputListener onCancelFingerInputListener) {
        this.onCancelFingerInputListener = onCancelFingerInputListener;
    }

    @Override
    protected void onMainThreadResult(int result, BaseBleResponse baseBleResponse) {
        // userid stays 0 when the payload was empty or could not be parsed.
        int userid = 0;
        if(baseBleResponse != null) {
            userid = baseBleResponse.getUserId();
        }
        if (onCancelFingerInputListener != null) {
            onCancelFingerInputListener.onCancelFingerInput(result, userid);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Stamps cmd 12 instead of the cmd field; the method is final, so the number cannot be
        // changed by a subclass.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(12);
        event.setMac(uid);
        event.setStatus(errorCode);
        EventBus.getDefault().post(event);
    }

}
