/*
 * Edits one or more fields of a lock user and, after a successful reply, applies the same edits to
 * the stored door-user binding. request keeps the lock's extAddr, the authorizedId and the edited
 * fields in fields. handle reloads the binding by extAddr and authorizedId, writes each field by
 * name through DoorUserBindHelper, and saves it. Because these are plain fields, a reply is
 * applied using the values from the most recent request call.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 门锁编辑用户请求类
 */
public class BleLockEditUserRequest extends BaseRequest {

    private OnBleLockEditUserListener onBleLockEditUserListener;
    /**
     * Together with authorized, identifies the binding to reload when the reply comes.
     */
    private String extAddr;
    private int authorized;
    private Map<String, Object> itemMap;

    public void setOnBleLockEditUserListener(OnBleLockEditUserListener onBleLockEditUserListener) {
        this.onBleLockEditUserListener = onBleLockEditUserListener;
    }

    public interface OnBleLockEditUserListener {
        void onEditResult(int result);
    }

    /**
     * Single-field form that wraps item and newValue in a one-entry map and delegates to the map
     * form.
     */
    public void request(DoorUserBind doorUserBind, String item, Object newValue) {
        Map<String, Object> itemMap = new HashMap<>();
        itemMap.put(item, newValue);
        request(doorUserBind, itemMap);
    }

    public void request(DoorUserBind doorUserBind, Map<String, Object> itemMap) {
        cmd = 244;
        // A null binding only logs an error; no command is sent, so the listener is never called.
        if (doorUserBind == null) {
            MyLogger.hlog().e("the dooruserbind must not be null");
        } else {
            extAddr = doorUserBind.getExtAddr();
            authorized = doorUserBind.getAuthorizedId();
            this.itemMap = itemMap;
            Command command = CmdManager.bleAuthEditUser(mContext, doorUserBind, itemMap);
            doRequestAsync(mContext, this, command);
        }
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
        if (baseEvent != null && baseEvent.getResult() == ErrorCode.SUCCESS) {
            // The binding is reloaded from the store instead of reusing the caller's object; if it
            // is no longer stored, nothing is written.
            DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorized);
            if (doorUserBind != null) {
                if (!CollectionUtils.isEmpty(itemMap)) {
                    for (Map.Entry<String, Object> entry : itemMap.entrySet()) {
                        // Each value becomes a string through + "" before it is set, so the number
                        // 3 becomes "3" and a null value becomes "null".
                        DoorUserBindHelper.setItem(doorUserBind, entry.getKey(), entry.getValue() + "");
                    }
                }
                MyLogger.hlog().d("the edit dooruserBInd is :" + doorUserBind);
                DoorUserBindDao.getInstance().insertData(doorUserBind);
            }
        }

        if (baseEvent != null && onBleLockEditUserListener != null) {
            onBleLockEditUserListener.onEditResult(baseEvent.getResult());
        }
    }
}
