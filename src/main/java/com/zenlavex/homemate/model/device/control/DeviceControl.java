/*
 * Sends one action to its device and reports the outcome together with that action. control keeps
 * the action in mAction before sending, and onControlDeviceResult passes that stored action on. So
 * each result carries the action of the most recent control call.
 */
package com.zenlavex.homemate.model.device.control;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Carries out an action on its device (cmd 15, {@link ControlDevice}) and gives the result with
 * the action to onControlResult.
 */
public class DeviceControl extends ControlDevice {
    private Action mAction;

    public DeviceControl(Context context) {
        super(context);
    }

    public void control(Action action) {
        if (action == null) {
            return;
        }
        mAction = action;
        String uid = action.getUid();
        // An action without a uid takes the uid of its device from DeviceDao. An unknown device
        // leaves uid null, and the control is still sent.
        if (uid == null || uid.length() == 0) {
            Device device = DeviceDao.getInstance().getDevice(action.getDeviceId());
            uid = device != null ? device.getUid() : null;
        }
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, action.getDeviceId(), action.getCommand(),
                action.getValue1(), action.getValue2(), action.getValue3(), action.getValue4(),
                action.getDelayTime(), false, 1, 1);
    }

    /**
     * Stops the control and its answers for good.
     */
    public void release() {
        stopControl();
    }

    @Override
    public void onControlDeviceResult(String uid, String deviceId, int result) {
        onControlResult(result, uid, mAction);
    }

    /**
     * Empty here; subclasses override it to receive the result code, the uid and the action.
     */
    public void onControlResult(int result, String sourceOrUid, Action action) {
    }
}
