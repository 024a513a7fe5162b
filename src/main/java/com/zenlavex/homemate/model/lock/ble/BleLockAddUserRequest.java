/*
 * Adds a user to a lock and, when the reply succeeds, stores the door-user binding returned in the
 * payload. The success and failure handlers both go through handle. handle unregisters, saves the
 * parsed binding only for a SUCCESS result that has a payload, and then passes the result code to
 * the optional listener.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONObject;

/**
 * 蓝牙门锁添加用户
 */
public class BleLockAddUserRequest extends BaseRequest {

    private OnBleLockAddUserListener onBleLockAddUserListener;
    /**
     * Key in the reply payload under which the new binding arrives as a JSON string.
     */
    public static final String DOOR_USER_BIND = "doorUserBind";

    public interface OnBleLockAddUserListener {
        void onAddResult(int result);
    }

    public void setOnBleLockAddUserListener(OnBleLockAddUserListener onBleLockAddUserListener) {
        this.onBleLockAddUserListener = onBleLockAddUserListener;
    }

    public void request(DoorUserBind doorUserBind) {
        cmd = 242;
        Command command = CmdManager.bleAuthAddUser(mContext, doorUserBind);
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
        // The result code is checked here instead of relying on which handler called, so an event
        // with any code other than SUCCESS stores nothing.
        if (baseEvent != null && baseEvent.getResult() == ErrorCode.SUCCESS) {
            JSONObject jsonObject = baseEvent.getPayloadJson();
            if (jsonObject != null) {
                String json = jsonObject.optString(DOOR_USER_BIND);
                DoorUserBind doorUserBind = Json.get().toObject(json, DoorUserBind.class);
                MyLogger.hlog().i("收到新创建doorUserBind" + doorUserBind );
                DoorUserBindDao.getInstance().insertData(doorUserBind);
            }
        }

        // The listener gets the result code whether or not a binding was stored.
        if (baseEvent != null && onBleLockAddUserListener != null) {
            onBleLockAddUserListener.onAddResult(baseEvent.getResult());
        }

    }
}
