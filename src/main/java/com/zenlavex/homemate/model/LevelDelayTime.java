/*
 * A singleton that sends a level delay time and an enable flag for one device and, on success,
 * saves both as DeviceSetting rows. startLevelDelayTime builds both rows before sending the
 * command, and they are written only after a successful reply. onEventMainThread unregisters on
 * any matching event. It stops the request and reports only when isUpdateData returns false. A
 * send failure posts an event carrying the uid, so it takes the same path.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.LevelDelayTimeEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public class LevelDelayTime extends BaseRequest {

    private static final String TAG = LevelDelayTime.class.getSimpleName();
    /**
     * With one shared instance, a second start before the first reply arrives overwrites the
     * pending rows and time.
     */
    private static LevelDelayTime ourInstance = new LevelDelayTime();
    private int levelDalayTime;
    private int isEnable;
    private DeviceSetting deviceSettingTime;
    private DeviceSetting deviceSettingEnable;

    public static LevelDelayTime getInstance() {
        return ourInstance;
    }

    private LevelDelayTime() {
    }

    public void startLevelDelayTime(String userName, String uid, String deviceId, int time, boolean isEnable) {
        this.levelDalayTime = time;
        deviceSettingTime = new DeviceSetting();
        deviceSettingTime.setDeviceId(deviceId);
        deviceSettingTime.setParamId("level_delay_time");
        // The parameter type is stored as an enum ordinal, so reordering ParmType changes what is
        // stored.
        deviceSettingTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingTime.setParamValue(String.valueOf(time));
        deviceSettingEnable = new DeviceSetting();
        deviceSettingEnable.setDeviceId(deviceId);
        deviceSettingEnable.setParamId("level_delay_enable");
        deviceSettingEnable.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        // String.valueOf on a boolean stores "true" or "false".
        deviceSettingEnable.setParamValue(String.valueOf(isEnable));


        Command command = CmdManager.levelDelayTime(mContext, uid, userName, deviceId, time, isEnable);
        doRequestAsync(mContext, this, command);

    }

    public final void onEventMainThread(LevelDelayTimeEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_LD) {
            unregisterEvent(this);
            // When isUpdateData returns true the event is dropped: there is no stop, no save and
            // no callback, even though the object is already unregistered.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                int result = event.getResult();
                if (result == ErrorCode.SUCCESS) {
                    DeviceSettingDao.getInstance().insertData(deviceSettingTime);
                    DeviceSettingDao.getInstance().insertData(deviceSettingEnable);
                }
                // The time reported back is the one from the last start, not a value read from the
                // event.
                onLevelDelayTimeResult(event.getUid(), event.getResult(), levelDalayTime);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public void onLevelDelayTimeResult(String uid, int errorCode, int time) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new LevelDelayTimeEvent(Cmd.VIHOME_CMD_LD, serial, uid, errorCode));
    }
}
