/*
 * Sends the lock a command that adds a password or a fingerprint for a user, and reports the
 * outcome through a listener. requestAddFinger and requestAddPwd both call request, which builds
 * the command with BleCmdUtil and passes it to the base class's asynchronous send; the fingerprint
 * path uses an empty password. The base class parses the reply into BleAddIdentifyInfoResponse and
 * delivers it on the main thread, where its valid number is passed on. The listener is read only
 * when the result arrives, so it must be set by then or the result is dropped.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleAddIdentifyInfoResponse;

import de.greenrobot.event.EventBus;

/**
 * 蓝牙锁添加密码/指纹
 */
public class BleAddIdentifyInfoRequest extends BleBaseRequest<BleAddIdentifyInfoResponse> {

    public interface OnAddIdentifyInfoListener {
        void onAddIdentifyInfo(int result, int regnbr);
    }

    private OnAddIdentifyInfoListener onAddIdentifyInfoListener;

    public void requestAddFinger(int userid, String identifyInfo) {
        request(userid, identifyInfo, "");
    }

    public void requestAddPwd(int userid, String identifyInfo, String pwd) {
        request(userid, identifyInfo, pwd);
    }

    public void request(int userid, String identifyInfo, String pwd) {
        BleCommandObj commandObj = BleCmdUtil.getAddIdentifyInfoCmd(userid, identifyInfo, pwd);
        doRequestAsync(this, commandObj);
    }

    public void setOnAddIdentifyInfoListener(OnAddIdentifyInfoListener onAddIdentifyInfoListener) {
        this.onAddIdentifyInfoListener = onAddIdentifyInfoListener;
    }

    @Override
    protected void onMainThreadResult(int result, BleAddIdentifyInfoResponse response) {
        // A null response, from an empty or unparsable payload, yields regnbr 0.
        int regnbr = 0;
        if(response != null) {
            regnbr = response.getValid_nbr();
        }
        if (onAddIdentifyInfoListener != null) {
            onAddIdentifyInfoListener.onAddIdentifyInfo(result, regnbr);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Overrides the base version to stamp cmd 10 instead of the cmd field, so error events
        // keep that number even when no command was built. The method is final, so subclasses
        // cannot change it.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(10);
        event.setMac(uid);
        event.setStatus(errorCode);
        EventBus.getDefault().post(event);
    }

}
