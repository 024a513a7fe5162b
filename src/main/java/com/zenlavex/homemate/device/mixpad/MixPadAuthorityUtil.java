package com.zenlavex.homemate.device.mixpad;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;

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
}
