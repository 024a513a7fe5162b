/*
 * Cancels an authorized unlock on a lock and, on the success path, deletes the local door-user
 * binding and authorized-unlock record that it covered. request keys both the device and the
 * AuthUnlockData by the command serial. The success handler removes both by the reply's serial and
 * deletes locally only when both were found. Each of the two handlers unregisters and reports the
 * result code to the optional listener.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @Detail 门锁远程取消解锁
 */
public class BleCancelUnLockRequest extends BaseRequest {

    /**
     * Both maps use the same serial keys and are filled together in request.
     */
    private Map<Long, Device> mDeviceMap = new HashMap<>();
    private Map<Long, AuthUnlockData> mAuthUnlockDataMap = new HashMap<>();
    private OnBleCancelUnlockListener onBleCancelUnlockListener;

    public OnBleCancelUnlockListener getOnBleCancelUnlockListener() {
        return onBleCancelUnlockListener;
    }

    public void setOnBleCancelUnlockListener(OnBleCancelUnlockListener onBleCancelUnlockListener) {
        this.onBleCancelUnlockListener = onBleCancelUnlockListener;
    }

    public interface OnBleCancelUnlockListener {
        void onCacelResult(int result);
    }

    public void request(Device device, AuthUnlockData authUnlockData) {
        cmd = 247;

        Command command = CmdManager.bleCancelUnLock(mContext, device, authUnlockData.getAuthorizedId());
        mDeviceMap.put(command.getSerial(), device);
        mAuthUnlockDataMap.put(command.getSerial(), authUnlockData);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        unregisterEvent(this);

        Device device = mDeviceMap.remove(baseEvent.getSerial());
        AuthUnlockData authUnlockData = mAuthUnlockDataMap.remove(baseEvent.getSerial());

        // The lock's extAddr together with the authorizedId identifies the binding row, and the
        // authorizedUnlockId identifies the unlock record; a reply whose serial was never stored
        // deletes nothing but still reaches the listener.
        if (device != null && authUnlockData != null) {
            //删除门锁对应的doorUserBind的数据
            DoorUserBindDao.getInstance().deleteDoorUser(device.getExtAddr(), authUnlockData.getAuthorizedId());
            AuthUnlockDao.getInstance().delAuthUnlockByAuthorizedUnlockId(authUnlockData.getAuthorizedUnlockId());
        }

        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        unregisterEvent(this);
        // Nothing is deleted locally on failure; only the result code is passed on.
        handle(baseEvent);
    }

    /**
     * The listener is optional; when none is set, the result is simply not delivered.
     */
    private void handle(BaseEvent baseEvent) {
        if (baseEvent != null && onBleCancelUnlockListener != null) {
            onBleCancelUnlockListener.onCacelResult(baseEvent.getResult());
        }
    }

}
