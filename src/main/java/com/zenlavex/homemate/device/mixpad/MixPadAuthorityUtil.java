/*
 * Static helpers over locally stored devices and device settings for one MixPad. They list the
 * other MixPads in a family, check for a voice scope setting, and read or write the bound-device
 * list. That list lives as a JSON array string in the "bound_devices" setting. getBoundDeviceIds
 * parses it, and setBoundDeviceIds sends a new array to the device and writes it back locally only
 * after a successful reply.
 */
package com.zenlavex.homemate.device.mixpad;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;

import java.util.ArrayList;
import java.util.List;

/**
 * MixPad之间的通话
 */
public class MixPadAuthorityUtil {

    /**
     * 家庭中这台MixPad可以呼叫的其它MixPad（设备类型114，不含自己）
     */
    public static List<Device> getCallableMixPads(Device mixPad, String familyId) {
        List<Device> callable = new ArrayList<>();
        List<Device> mixPads = DeviceDao.getInstance().getDevicesByFamilyIdWidthType(familyId, 114);
        if (mixPads != null) {
            for (Device device : mixPads) {
                // Entries are compared by uid. With a null mixPad nothing is excluded, an entry
                // with a null uid is always kept, and every entry whose uid equals the MixPad's is
                // dropped.
                if (mixPad == null || device.getUid() == null || !device.getUid().equals(mixPad.getUid())) {
                    callable.add(device);
                }
            }
        }
        // The result is a new list, empty rather than null when the query finds nothing.
        return callable;
    }

    /**
     * 这台MixPad(uid)上报过语音控制范围(voice_control_scope)设置，即支持设置语音控制范围
     */
    public static boolean hasVoiceControlScope(String uid) {
        if (uid == null) {
            return false;
        }
        // Matching is by uid over all settings with this param id, and the value is never
        // inspected.
        List<DeviceSetting> settings = DeviceSettingDao.getInstance().getDeviceSettingsByParamId("voice_control_scope");
        if (settings != null) {
            for (DeviceSetting setting : settings) {
                if (uid.equals(setting.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设备参数：MixPad可以控制（绑定）的设备，deviceId的JSON数组
     */
    public static final String PARAM_BOUND_DEVICES = "bound_devices";

    /**
     * MixPad绑定的设备的deviceId，按绑定的先后
     */
    public static List<String> getBoundDeviceIds(Device mixPad) {
        List<String> deviceIds = new ArrayList<>();
        if (mixPad == null) {
            return deviceIds;
        }
        DeviceSetting setting = DeviceSettingDao.getInstance().getDeviceSetting(mixPad.getDeviceId(), PARAM_BOUND_DEVICES);
        if (setting != null && setting.getParamValue() != null) {
            try {
                // A value that is not a JSON array throws here, before any element is read, so the
                // method logs and returns an empty list.
                org.json.JSONArray array = new org.json.JSONArray(setting.getParamValue());
                for (int i = 0; i < array.length(); i++) {
                    String deviceId = array.optString(i, null);
                    // Missing entries are skipped and a repeated id keeps only its first position,
                    // so ["a","b","a"] yields [a, b].
                    if (deviceId != null && !deviceIds.contains(deviceId)) {
                        deviceIds.add(deviceId);
                    }
                }
            } catch (org.json.JSONException e) {
                com.zenlavex.homemate.util.MyLogger.commLog().e(e);
            }
        }
        return deviceIds;
    }

    /**
     * 设置MixPad绑定的设备（设备参数，cmd 185）；成功后保存在本地，结果交给listener
     */
    public static void setBoundDeviceIds(android.content.Context context, final Device mixPad, final List<String> deviceIds,
                                         final com.zenlavex.homemate.api.listener.EventDataListener listener) {
        // Serialized once up front, so the same string is both sent and, on success, stored
        // locally.
        final String value = new org.json.JSONArray(deviceIds).toString();
        final com.zenlavex.homemate.model.ContinuousDialogueModel request = new com.zenlavex.homemate.model.ContinuousDialogueModel(context);
        request.setEventDataListener(new com.zenlavex.homemate.api.listener.EventDataListener() {
            @Override
            public void onResultReturn(com.zenlavex.homemate.event.BaseEvent baseEvent) {
                if (baseEvent.isSuccess()) {
                    DeviceSetting setting = DeviceSettingDao.getInstance().getDeviceSetting(mixPad.getDeviceId(), PARAM_BOUND_DEVICES);
                    // With no stored setting yet, a new TEXT setting is built for this MixPad so
                    // getBoundDeviceIds can read the saved list back.
                    if (setting == null) {
                        setting = new DeviceSetting();
                        setting.setUid(mixPad.getUid());
                        setting.setDeviceId(mixPad.getDeviceId());
                        setting.setParamId(PARAM_BOUND_DEVICES);
                        setting.setParamType(DeviceSetting.ParmType.TEXT.ordinal());
                    }
                    setting.setParamValue(value);
                    DeviceSettingDao.getInstance().updateSetting(setting);
                }
                // The listener runs after the local write and on failure too. A caller that
                // reloads through getBoundDeviceIds sees the new list on success and the old one
                // otherwise.
                if (listener != null) {
                    listener.onResultReturn(baseEvent);
                }
            }
        });
        request.setDeviceParam(mixPad.getUid(), com.zenlavex.homemate.sharedPreferences.UserCache.getCurrentUserName(context),
                mixPad.getDeviceId(), PARAM_BOUND_DEVICES, DeviceSetting.ParmType.TEXT.ordinal(), value, null);
    }
}
