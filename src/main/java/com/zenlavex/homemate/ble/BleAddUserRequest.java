/*
 * Asks the lock to create a user id through the base class's asynchronous send, and hands the
 * result status and returned user id to the listener on the main thread.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

/**
 * 蓝牙锁添加用户id
 */
public class BleAddUserRequest extends BleBaseRequest<BaseBleResponse> {

    public interface OnAddUserListener {
        void onAddUser(int result, int userId);
    }

    private OnAddUserListener onAddUserListener;

    public void request() {
        BleCommandObj commandObj = BleCmdUtil.getAddUserCmd();
        doRequestAsync(this, commandObj);
    }

    public void setOnAddUserListener(OnAddUserListener onAddUserListener) {
        this.onAddUserListener = onAddUserListener;
    }

    @Override
    protected void onMainThreadResult(int result, BaseBleResponse baseBleResponse) {
        // userId stays 0 when the payload was empty or failed to parse.
        int userId = 0;
        if(baseBleResponse != null) {
            userId = baseBleResponse.getUserId();
        }
        if (onAddUserListener != null) {
            onAddUserListener.onAddUser(result, userId);
        }
    }

}
