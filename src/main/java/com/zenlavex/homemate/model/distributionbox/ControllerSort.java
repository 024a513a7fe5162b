/*
 * Singleton that sends a new order for a list of devices and, when the hub accepts it, saves each
 * device's position locally as a sort_weight setting. sortController turns list order into weights
 * and keeps them in a field; onEventMainThread reads that field on a successful
 * VIHOME_CMD_POWER_SORT reply and passes the whole list to updateListData. A second call before
 * the reply replaces the list, so the weights saved are those of the latest call.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: ControllerSort
 * Description:配电箱排序
 */
public class ControllerSort extends BaseRequest {

    private static ControllerSort ourInstance = new ControllerSort();
    /**
     * Holds the settings built by the latest call; they are written on the next success.
     */
    private List<DeviceSetting> deviceSettings = new ArrayList<>();

    private ControllerSort() {
    }

    public static ControllerSort getInstance() {
        return ourInstance;
    }

    public void sortController(String userName, String uid, List<String> deviceIdList) {
        Command command = CmdManager.sortController(mContext,userName,uid,deviceIdList);
        // A fresh list per call, so weights from an earlier order never mix in; an empty
        // deviceIdList yields an empty list.
        deviceSettings = new ArrayList<>();
        for (int i = 0; i < deviceIdList.size(); i++) {
            DeviceSetting deviceSetting = new DeviceSetting();
            deviceSetting.setDeviceId(deviceIdList.get(i));
            deviceSetting.setParamId("sort_weight");
            deviceSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
            // Weights are 1-based in list order, e.g. ["a", "b", "c"] gives a=1, b=2, c=3.
            deviceSetting.setParamValue(String.valueOf(i + 1));
            deviceSettings.add(deviceSetting);
        }
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ControllerSortEvent baseEvent) {
        long reSerial = baseEvent.getSerial();
        if (needProcess(reSerial)) {
            int cmd = baseEvent.getCmd();
            if (cmd == Cmd.VIHOME_CMD_POWER_SORT) {
                // Unregisters on the first reply with this command code, before the result is
                // checked.
                unregisterEvent(this);
                int result = baseEvent.getResult();
                if (!isUpdateData(reSerial, result)) {
                    if (baseEvent.isSuccess()) {
                        DeviceSettingDao.getInstance().updateListData(deviceSettings);
                    }
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(baseEvent);
                    }
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new ControllerSortEvent(Cmd.VIHOME_CMD_POWER_SORT, serial, uid, errorCode));
    }
}
