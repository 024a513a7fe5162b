/*
 * Singleton that tells the hub whether shutdown is enabled for one device and, once the hub
 * confirms, saves that choice locally as the enable_shutdown setting. onOffController stages the
 * DeviceSetting in a field before sending, and onEventMainThread writes it only when the reply
 * succeeds, so the two methods share that field and must run in that order. Send errors become a
 * ControllerOnOffEvent tagged VIHOME_CMD_POWER_ONOFF, so they follow the same path.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.ControllerOnOffEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * Title: ControllerOnOff
 * Description:能否在主页上如意关闭主机
 */
public class ControllerOnOff extends BaseRequest {

    private static ControllerOnOff ourInstance = new ControllerOnOff();

    public static ControllerOnOff getInstance() {
        return ourInstance;
    }

    /**
     * Setting staged by the most recent onOffController call; a later call replaces it even if an
     * earlier reply is still pending.
     */
    private DeviceSetting deviceSetting;

    private ControllerOnOff() {
    }

    public void onOffController(String userName, String uid, String deviceId, boolean isEnable) {
        deviceSetting = new DeviceSetting();
        deviceSetting.setDeviceId(deviceId);
        deviceSetting.setParamId("enable_shutdown");
        deviceSetting.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        // Stored as text, e.g. true becomes "true".
        deviceSetting.setParamValue(String.valueOf(isEnable));
        Command command = CmdManager.onOffController(mContext, userName, uid, deviceId, isEnable);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ControllerOnOffEvent baseEvent) {
        long reSerial = baseEvent.getSerial();
        if (needProcess(reSerial)) {
            int cmd = baseEvent.getCmd();
            // Only VIHOME_CMD_POWER_ONOFF replies are handled; unregisterEvent(this) runs before
            // the result check, even when isUpdateData then holds the listener back.
            if (cmd == Cmd.VIHOME_CMD_POWER_ONOFF) {
                unregisterEvent(this);
                int result = baseEvent.getResult();
                if (!isUpdateData(reSerial, result)) {
                    if (baseEvent.isSuccess()) {
                        // Persisting only on success leaves the previous local setting in place
                        // when the hub rejects the command.
                        DeviceSettingDao.getInstance().insertData(deviceSetting);
                    }
                    stopRequest(reSerial);
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(baseEvent);
                    }
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new ControllerOnOffEvent(Cmd.VIHOME_CMD_POWER_ONOFF, serial, uid, errorCode));
    }

}
