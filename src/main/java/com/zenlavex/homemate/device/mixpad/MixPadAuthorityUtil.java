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
                if (mixPad == null || device.getUid() == null || !device.getUid().equals(mixPad.getUid())) {
                    callable.add(device);
                }
            }
        }
        return callable;
    }

    /**
     * 这台MixPad(uid)上报过语音控制范围(voice_control_scope)设置，即支持设置语音控制范围
     */
    public static boolean hasVoiceControlScope(String uid) {
        if (uid == null) {
            return false;
        }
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
}
