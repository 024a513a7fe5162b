/*
 * Requests a key from the device and passes the status and the returned private key string to an
 * optional listener on the main thread. Failures from the async path bypass the listener and are
 * posted on the EventBus as a BleEvent with command code 1, the uid and the status.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleKeyResponse;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 请求密钥指令
 */
public class BleKeyRequest extends BleBaseRequest<BleKeyResponse> {

    private OnRequestKeyListener onRequestKeyListener;

    public void request() {
        BleCommandObj commandObj = BleCmdUtil.getKeyCmd();
        doRequestAsync(this, commandObj);
    }

    public void setOnRequestKeyListener(final OnRequestKeyListener onRequestKeyListener) {
        this.onRequestKeyListener = onRequestKeyListener;
    }

    @Override
    protected void onMainThreadResult(int status, BleKeyResponse response) {
        // Defaults to an empty string, so the listener receives "" rather than null when the
        // response is null.
        String secretKey = "";
        if (status == 2 && !StringUtil.isEmpty(BleSecretkey.getCurrentKey())) {
        }
        if (response != null) {
            secretKey = response.getPrivateKey();
        }
        if (onRequestKeyListener != null) {
            onRequestKeyListener.onRequestKeyResult(status, secretKey);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int status) {
        BleEvent bleEvent = new BleEvent(serial, "");//发送超时通知主线程结束查询
        bleEvent.setCmd(1);
        bleEvent.setMac(uid);//lockUid
        bleEvent.setStatus(status);
        EventBus.getDefault().post(bleEvent);//发一个帧到主线程中去
    }

    public interface OnRequestKeyListener {
        void onRequestKeyResult(int requestKeyResult, String key);
    }

}
