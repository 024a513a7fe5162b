/*
 * Checks whether a command that adds a device would go over a per-type limit. It reads deviceType
 * and deviceId from the command's JSON and looks the device up through DeviceDao to get its
 * extAddr. It then counts the existing devices of that type for the given uid under that extAddr.
 * The result is 0 to allow the add or 110 to refuse it.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令处理
 */

public class ResetCmdUtil {

    /**
     * Only types 6, 32, 5 and 33 are limited. Any other type gives 0, as does a deviceId with no
     * stored device or a JSON error from a missing or non-numeric key. For example, a count of 4
     * gives 0 and a count of 5 gives 110.
     */
    public static int reSetAddIrDeviceCmd(Command curCommand, String uid) {
        int chargeCode = 0;
        JSONObject jsonObject = curCommand.getJsonObject();
        int deviceTypeToint = 0;
        try {
            deviceTypeToint = jsonObject.getInt("deviceType");
            String deviceId = jsonObject.getString("deviceId");
            DeviceDao deviceDao = DeviceDao.getInstance();
            Device resultDevie = deviceDao.getDevice(deviceId);
            if (resultDevie != null) {
                String extAddr = resultDevie.getExtAddr();
                // 同一主机下每种红外设备最多5个，超出返回错误码110
                if (deviceTypeToint == 6) {
                    int deviceCount = deviceDao.getDeviceCount(uid, extAddr, 6);
                    if (deviceCount >= 5) {
                        chargeCode = 110;
                    }
                } else if (deviceTypeToint == 32) {
                    int deviceCount = deviceDao.getDeviceCount(uid, extAddr, 32);
                    if (deviceCount >= 5) {
                        chargeCode = 110;
                    }
                } else if (deviceTypeToint == 5) {
                    int deviceCount = deviceDao.getDeviceCount(uid, extAddr, 5);
                    if (deviceCount >= 5) {
                        chargeCode = 110;
                    }
                } else if (deviceTypeToint == 33) {
                    int deviceCount = deviceDao.getDeviceCount(uid, extAddr, 33);
                    if (deviceCount >= 5) {
                        chargeCode = 110;
                    }
                }
            }
        } catch (JSONException e) {
            // JSON failures are logged and swallowed, so callers see the same 0 as an allowed add.
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return chargeCode;
    }

}
