/*
 * Sends the command that sets a device's off-delay time and enable flag, and after a successful
 * reply writes both values into the local DeviceSetting table. One shared instance keeps the two
 * pending DeviceSetting records in fields between startOffDelayTime and the reply, so a second
 * call before the reply replaces them. Replies arrive through onEventMainThread, as does the error
 * event posted by onAsyncException. There they are matched by serial and command before the
 * settings are stored and the event is forwarded to eventDataListener.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.OffDelayTimeEvent;

import de.greenrobot.event.EventBus;

public class OffDelayTime extends BaseRequest {

    private DeviceSetting deviceSettingTime;

    private DeviceSetting deviceSettingEnable;

    private int offDelayTime;

    /**
     * Created eagerly, and the constructor is private, so every caller shares this instance and
     * its pending settings.
     */
    private static OffDelayTime ourInstance = new OffDelayTime();

    public static OffDelayTime getInstance() {
        return ourInstance;
    }

    private OffDelayTime() {
    }
    public void startOffDelayTime(String userName,String uid, String deviceId, int offDelayTime, boolean isEnable) {
        // The records are built before sending but saved only after a SUCCESS reply, e.g.
        // offDelayTime 30 with isEnable true becomes off_delay_time "30" and off_delay_enable
        // "true".
        deviceSettingTime = new DeviceSetting();
        deviceSettingTime.setDeviceId(deviceId);
        deviceSettingTime.setParamId("off_delay_time");
        deviceSettingTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingTime.setParamValue(String.valueOf(offDelayTime));

        deviceSettingEnable = new DeviceSetting();
        deviceSettingEnable.setDeviceId(deviceId);
        deviceSettingEnable.setParamId("off_delay_enable");
        deviceSettingEnable.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        deviceSettingEnable.setParamValue(String.valueOf(isEnable));

        Command command = CmdManager.offDelayTime(mContext, uid,userName,deviceId, offDelayTime, isEnable);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(OffDelayTimeEvent event) {
        long serial = event.getSerial();
        // Events for other serials or commands are ignored; for a match the subscription is
        // dropped before the result is examined.
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_OD) {
            unregisterEvent(this);
            // When isUpdateData is true the method stops here, without calling stopRequest or
            // notifying the listener.
            if (!isUpdateData(serial, event.getResult())) {
                stopRequest(serial);
                int result = event.getResult();
                // Only a SUCCESS result stores the settings; failures are still forwarded to the
                // listener.
                if (result == ErrorCode.SUCCESS) {
                    DeviceSettingDao.getInstance().insertData(deviceSettingTime);
                    DeviceSettingDao.getInstance().insertData(deviceSettingEnable);

                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // A failure is posted as an ordinary OffDelayTimeEvent carrying the error code, so it goes
        // through onEventMainThread just like a device reply.
        EventBus.getDefault().post(new OffDelayTimeEvent(Cmd.VIHOME_CMD_OD, serial, uid, errorCode));
    }
}
