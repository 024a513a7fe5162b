/*
 * Sends the time sync command and reports its result code. sync is a shortcut that creates a new
 * request whose listener only logs the result through MyLogger and then starts it, so the caller
 * gets no callback. An instance created directly needs setOnTimeSyncListener before request to see
 * the result; otherwise onMainThreadResult drops it. Async failures go to the EventBus as a
 * BleEvent with command code 3.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public class BleTimeSyncRequest extends BleBaseRequest<BaseBleResponse> {

    private OnTimeSyncListener onTimeSyncListener;

    public static void sync() {
        BleTimeSyncRequest bleTimeSyncRequest = new BleTimeSyncRequest();
        bleTimeSyncRequest.setOnTimeSyncListener(new OnTimeSyncListener() {
            @Override
            public void onTimeSync(int result) {
                MyLogger.hlog().d("result::" + result);
            }
        });
        // No reference to this instance is kept after sync returns.
        bleTimeSyncRequest.request();
    }

    public void request() {
        BleCommandObj command = BleCmdUtil.getTimeSyncCmd();
        doRequestAsync(this, command);
    }

    @Override
    protected void onMainThreadResult(int result, BaseBleResponse response) {
        if (onTimeSyncListener != null) {
            onTimeSyncListener.onTimeSync(result);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(3);
        bleEvent.setMac(uid);
        bleEvent.setStatus(errorCode);
        EventBus.getDefault().post(bleEvent);
    }

    public void setOnTimeSyncListener(OnTimeSyncListener onTimeSyncListener) {
        this.onTimeSyncListener = onTimeSyncListener;
    }


    public interface OnTimeSyncListener {
        void onTimeSync(int result);
    }
}
