/*
 * Singleton that sends a general_gate text value for one distribution box and, after a successful
 * reply, stores it locally as a TEXT DeviceSetting. setDistributionBoxMainBreak keeps deviceId and
 * generalGate in fields before sending, and onEventMainThread builds the setting from those
 * fields, so the stored value is always from the latest call. Replies are matched by serial only,
 * and the handler does not unregister itself; callers use unregisterEvent() to stop receiving
 * events.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.SetDistributionBoxMainBreakEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public class SetDistributionBoxMainBreak extends BaseRequest {

    private static SetDistributionBoxMainBreak ourInstance = new SetDistributionBoxMainBreak();
    /**
     * Values from the latest call, read back when the reply arrives.
     */
    private String deviceId;
    private String generalGate;

    private SetDistributionBoxMainBreak() {
    }

    public static SetDistributionBoxMainBreak getInstance() {
        return ourInstance;
    }

    public void setDistributionBoxMainBreak(String userName, String uid, String deviceId, String generalGate) {
        this.deviceId = deviceId;
        this.generalGate = generalGate;
        Command command = CmdManager.setDistributionBoxMainBreak(mContext, userName, uid, deviceId, generalGate);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(SetDistributionBoxMainBreakEvent baseEvent) {
        long reSerial = baseEvent.getSerial();
        if (needProcess(reSerial)) {
            int result = baseEvent.getResult();
            if (!isUpdateData(reSerial, result)) {
                // Here stopRequest runs before the setting is written, whereas ControllerOnOff and
                // ControllerProtect save first.
                stopRequest(reSerial);
                if (baseEvent.isSuccess()) {
                    DeviceSetting deviceSetting = new DeviceSetting();
                    deviceSetting.setDeviceId(deviceId);
                    deviceSetting.setParamId("general_gate");
                    deviceSetting.setParamType(DeviceSetting.ParmType.TEXT.ordinal());
                    deviceSetting.setParamValue(generalGate);
                    DeviceSettingDao.getInstance().insertData(deviceSetting);
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(baseEvent);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The error event is built with the literal command code 169 and the errorCode, and goes
        // through onEventMainThread like a reply.
        EventBus.getDefault().post(new SetDistributionBoxMainBreakEvent(169, serial, uid, errorCode));
    }

    /**
     * 取消注册EventBus接收事件
     */
    public void unregisterEvent() {
        unregisterEvent(this);
    }
}
