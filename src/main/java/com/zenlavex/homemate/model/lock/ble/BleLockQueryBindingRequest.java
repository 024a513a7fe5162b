/*
 * Asks whether the lock with the given uid is already bound to a family, and reports the family id
 * and name. The success and failure handlers both go through handle. handle unregisters and reads
 * the two values from the reply payload for the optional listener.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONObject;

/**
 * 蓝牙锁请求查询设备的绑定情况，是否已绑定家庭
 */

public class BleLockQueryBindingRequest extends BaseRequest {

    private OnBleLockQueryBindingListener onBleLockQueryBindingListener;

    public interface OnBleLockQueryBindingListener {
        void onQueryBinding(int result, String familyId, String familyName);
    }

    public void setOnBleLockQueryBindingListener(OnBleLockQueryBindingListener onBleLockQueryBindingListener) {
        this.onBleLockQueryBindingListener = onBleLockQueryBindingListener;
    }

    public void request(String uid) {
        cmd = 248;
        Command command = CmdManager.bleQueryBinding(mContext, uid);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        handle(baseEvent);
    }

    private void handle(BaseEvent baseEvent) {
        unregisterEvent(this);
        if (baseEvent != null && onBleLockQueryBindingListener != null) {
            JSONObject jsonObject = baseEvent.getPayloadJson();
            // Because both values default to empty strings, the listener never receives null for
            // either one, even on failure or when the payload lacks these keys.
            String familyId = "";
            String familyName = "";
            if (jsonObject != null) {
                familyId = jsonObject.optString("familyId", "");
                familyName = jsonObject.optString("familyName", "");
            }
            // The listener has to check the result code itself, since empty family values also
            // come back when the query fails.
            onBleLockQueryBindingListener.onQueryBinding(baseEvent.getResult(), familyId, familyName);
        }
    }
}
