/*
 * Sends a set-device-parameter command and, on a successful matching reply, stores the device
 * setting that the reply returns. Three convenience setters each fill a DeviceSetting with a fixed
 * parameter id and the integer type, then pass it to setDeviceParam, which unpacks it into the
 * command builder. The class has no result callback of its own, so callers learn the outcome only
 * through eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeviceSettingEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备参数设置
 */
public class DeviceSettingRequest extends BaseRequest {
    private static final String TAG = DeviceSettingRequest.class.getSimpleName();
    private Context mContext;
    /**
     * Each field holds the setting last built by its setter. The reply handler stores the setting
     * from the event, not these.
     */
    private DeviceSetting deviceSettingMediaType,deviceSettingKeepTime, deviceSettingVolume;//媒体类型,留存时间,音量

    public DeviceSettingRequest(Context context) {
        mContext = context;
    }


    public void setDeviceSettingMediaType(String uid, String userName, String deviceId, String paramValue) {
        deviceSettingMediaType = new DeviceSetting();
        deviceSettingMediaType.setUid(uid);
        deviceSettingMediaType.setUserName(userName);
        deviceSettingMediaType.setDeviceId(deviceId);
        // The parameter id is fixed per setter. paramType is sent as the ordinal of ParmType.INT,
        // so reordering that enum changes the value sent.
        deviceSettingMediaType.setParamId("media_type");
        deviceSettingMediaType.setParamType(DeviceSetting.ParmType.INT.ordinal());
        // String.valueOf on a null String yields the text "null", so a null argument is sent as
        // that text. The same applies in the other setters.
        deviceSettingMediaType.setParamValue(String.valueOf(paramValue));
        setDeviceParam(deviceSettingMediaType);
    }

    public void setDeviceSettingKeepTime(String uid, String userName, String deviceId, String paramValue) {
        deviceSettingKeepTime = new DeviceSetting();
        deviceSettingKeepTime.setUid(uid);
        deviceSettingKeepTime.setUserName(userName);
        deviceSettingKeepTime.setDeviceId(deviceId);
        deviceSettingKeepTime.setParamId("keep_time");
        deviceSettingKeepTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingKeepTime.setParamValue(String.valueOf(paramValue));
        setDeviceParam(deviceSettingKeepTime);
    }

    /**
     * 设置音量大小
     * @param uid
     * @param userName
     * @param deviceId
     * @param paramValue
     */
    public void setDeviceSettingVolume(String uid, String userName, String deviceId, String paramValue) {
        deviceSettingVolume = new DeviceSetting();
        deviceSettingVolume.setUid(uid);
        deviceSettingVolume.setUserName(userName);
        deviceSettingVolume.setDeviceId(deviceId);
        deviceSettingVolume.setParamId("volume");
        deviceSettingVolume.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingVolume.setParamValue(String.valueOf(paramValue));
        setDeviceParam(deviceSettingVolume);


    }


    /**
     * Unpacks the setting field by field; only those values reach the command.
     */
    public void setDeviceParam(DeviceSetting deviceSetting) {
        setDeviceParam(deviceSetting.getUid(),
                deviceSetting.getUserName(),
                deviceSetting.getDeviceId(),
                deviceSetting.getParamId(),
                deviceSetting.getParamType(),
                deviceSetting.getParamValue());
    }

    public void setDeviceParam(String uid, String userName, String deviceId, String paramId, int paramType, String paramValue) {
        Command cmd = CmdManager.setDeviceParams(mContext, userName, uid, deviceId, paramId, paramType, paramValue);
        // Each call sends its own command, and replies are told apart by serial in the handler.
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(DeviceSettingEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SET_DEVICE_PARAM) {
            unregisterEvent(this);
            // When isUpdateData holds, the reply is dropped without stopping the request, storing
            // the setting or notifying the listener.
            if (!isUpdateData(reSerial, event.getResult())) {

                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    // The stored setting is the one echoed in the reply, wrapped in a one-item
                    // list for the DAO.
                    DeviceSetting deviceSetting = event.getDeviceSetting();
                    List<DeviceSetting> deviceSettings = new ArrayList<DeviceSetting>();
                    deviceSettings.add(deviceSetting);
                    DeviceSettingDao.getInstance().updateListData(deviceSettings);
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorType) {
        // Built without a DeviceSetting, this event reaches the handler through the same serial
        // and command checks as a real reply. The SUCCESS check guards the store step.
        EventBus.getDefault().post(new DeviceSettingEvent(Cmd.VIHOME_CMD_SET_DEVICE_PARAM,
                serial, errorType));
    }



}
