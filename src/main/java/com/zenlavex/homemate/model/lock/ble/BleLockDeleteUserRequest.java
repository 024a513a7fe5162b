/*
 * Removes a user from a lock and deletes the matching local door-user binding after a successful
 * reply. request stores the binding under the command serial. The success handler takes it back by
 * the reply's serial and deletes the row identified by its extAddr and authorizedId. Each of the
 * two handlers then unregisters and passes the result code to the optional listener.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 门锁删除一个用户
 */
public class BleLockDeleteUserRequest extends BaseRequest {

    private OnBleLockDeleteUserListener onBleLockDeleteUserListener;
    /**
     * Holds the binding sent with each command until its reply arrives, keyed by serial.
     */
    private Map<Long, DoorUserBind> mDoorUserBindMap = new HashMap<>();

    public OnBleLockDeleteUserListener getOnBleLockDeleteUserListener() {
        return onBleLockDeleteUserListener;
    }

    public void setOnBleLockDeleteUserListener(OnBleLockDeleteUserListener onBleLockDeleteUserListener) {
        this.onBleLockDeleteUserListener = onBleLockDeleteUserListener;
    }

    public interface OnBleLockDeleteUserListener {
        void onDeleteResult(int result);
    }

    public void request(DoorUserBind doorUserBind) {
        cmd = 243;
        Command command = CmdManager.bleAuthDeleteUser(mContext, doorUserBind);
        mDoorUserBindMap.put(command.getSerial(), doorUserBind);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        if (baseEvent.isSuccess()) {
            //只有当操作成功才删除doorUserBind表的数据
            DoorUserBind doorUserBind = mDoorUserBindMap.remove(baseEvent.getSerial());
            if (doorUserBind != null) {
                //删除门锁对应的doorUserBind的数据
                DoorUserBindDao.getInstance().deleteDoorUser(doorUserBind.getExtAddr(), doorUserBind.getAuthorizedId());
            }
        }
        // The listener is called even when no binding was found for the serial.
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        // The failure path deletes nothing locally and only reports the result code.
        handle(baseEvent);
    }

    private void handle(BaseEvent baseEvent) {
        unregisterEvent(this);

        if (baseEvent != null && onBleLockDeleteUserListener != null) {
            onBleLockDeleteUserListener.onDeleteResult(baseEvent.getResult());
        }
    }
}
