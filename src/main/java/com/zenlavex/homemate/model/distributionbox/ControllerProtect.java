/*
 * Singleton that sends a protection setting for one device, made of an on/off flag, a protection
 * value and a protection time, and on a successful reply stores all three as local DeviceSetting
 * rows. protectController builds the three rows into fields and then sends the command;
 * onEventMainThread later reads those same fields, so the stored values are always those of the
 * most recent call. Only replies tagged VIHOME_CMD_POWER_CUR are handled, and send failures are
 * posted with that tag so they reach the same handler.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.ControllerProtectEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * Title: ControllerProtect
 * Description:配电箱保护功能
 */
public class ControllerProtect extends BaseRequest {

    private static ControllerProtect ourInstance = new ControllerProtect();

    public static ControllerProtect getInstance() {
        return ourInstance;
    }

    /**
     * Staged rows for enable_protect, electric_value and eletric_time; each protectController call
     * replaces all three.
     */
    private DeviceSetting enableProtect;
    private DeviceSetting valueSetting;
    private DeviceSetting timeSetting;

    private ControllerProtect() {
    }

    public void protectController(String userName, String uid, String deviceId, boolean isEnable, int protectVal, int protectTime) {
        enableProtect = new DeviceSetting();
        enableProtect.setDeviceId(deviceId);
        enableProtect.setParamId("enable_protect");
        enableProtect.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        enableProtect.setParamValue(String.valueOf(isEnable));

        valueSetting = new DeviceSetting();
        valueSetting.setDeviceId(deviceId);
        valueSetting.setParamId("electric_value");
        valueSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        // Numbers are kept as decimal text with INT type, e.g. protectVal 30 is stored as "30".
        valueSetting.setParamValue(String.valueOf(protectVal));

        timeSetting = new DeviceSetting();
        timeSetting.setDeviceId(deviceId);
        timeSetting.setParamId("eletric_time");
        timeSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        timeSetting.setParamValue(String.valueOf(protectTime));

        Command command = CmdManager.protectController(mContext, userName, uid, deviceId, isEnable, protectVal, protectTime);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ControllerProtectEvent baseEvent) {
        long reSerial = baseEvent.getSerial();
        if (needProcess(reSerial)) {
            int cmd = baseEvent.getCmd();
            if (cmd == Cmd.VIHOME_CMD_POWER_CUR) {
                // Unregistration happens as soon as a VIHOME_CMD_POWER_CUR reply passes
                // needProcess, before isUpdateData is checked.
                unregisterEvent(this);
                int result = baseEvent.getResult();
                if (!isUpdateData(reSerial, result)) {
                    if (baseEvent.isSuccess()) {
                        // Rows are written only on success, so a rejected command leaves the
                        // previous local settings untouched.
                        DeviceSettingDao.getInstance().insertData(enableProtect);
                        DeviceSettingDao.getInstance().insertData(valueSetting);
                        DeviceSettingDao.getInstance().insertData(timeSetting);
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
        EventBus.getDefault().post(new ControllerProtectEvent(Cmd.VIHOME_CMD_POWER_CUR, serial, uid,
                errorCode));
    }

}
