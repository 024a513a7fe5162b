package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口协议工具类
 */
public class CmdTool {

    /**
     * 判断parm是否为通用协议的
     * 比如uid
     *
     * @param param 参数
     * @return
     */
    public static boolean isCommonJsonWord(String param) {
        // Only the envelope fields uid, status, cmd and serial count as common; the comparison is
        // case-sensitive and null gives false.
        return "uid".equals(param) || "status".equals(param) || "cmd".equals(param)
                || "serial".equals(param);
    }


    /**
     * 处理服务器返回的值不存在
     *
     * @param cmd v2.0接口-low4位
     * @return true:需要处理
     */
    public static boolean dealDataNotExist(int cmd) {
        // Fixed list of cmd values for which a "data not exist" reply from the server is handled;
        // any other value gives false.
        return cmd == 12 || cmd == 13
                || cmd == 18
                || cmd == 21
                || cmd == 24
                || cmd == 30
                || cmd == 221
                || cmd == 57
                || cmd == 62
                || cmd == 166
                || cmd == 65
                || cmd == 94
                || cmd == 111
                || cmd == 135
                ;
    }

    /**
     * 能否通过lastUpdateCmd接口加载数据
     *
     * @param cmd v2.0接口-low4位
     */
    public static boolean canLoadCmd(int cmd) {
        // Commands 3 and 4 carry lastUpdateTime but are excluded here, so this set is always a
        // strict subset of hasLastUpdateTimeCmd.
        return hasLastUpdateTimeCmd(cmd) && cmd != 3 && cmd != 4;
    }


    /**
     * 接口是否有lastUpdateTime字段
     *
     * @param cmd v2.0接口-low4位
     * @return true:有
     */
    public static boolean hasLastUpdateTimeCmd(int cmd) {
        return cmd == 3 || cmd == 4 || cmd == 7 || cmd == 9 || cmd == 12 || cmd == 8 || cmd == 10
                || cmd == 13 || cmd == 219 || cmd == 220 || cmd == 221 || cmd == 52 || cmd == 164
                || cmd == 165 || cmd == 166 || cmd == 167 || cmd == 109 || cmd == 110 || cmd == 111 || cmd == 112
                || cmd == 191 || cmd == 192 || cmd == 193 || cmd == 194 || cmd == 195 || cmd == 196
                || cmd == 139 || cmd == 140
                || cmd == 210 || cmd == 211 || cmd == 212 || cmd == 213
                ;
    }


    /**
     * 获取接口请求时的请求状态
     *
     * @param cmd         v2.0接口-low4位
     * @param payloadJson 可能包含uid字段
     * @return 请求状态
     */
    public static int getRequestState(int cmd, JSONObject payloadJson) {
        // Returns 0, 1 or 2. A uid of "server", or of a gateway whose cached model is known and is
        // not a Vicenter300, returns 2 before any per-cmd rule runs.
        try {
            if (payloadJson != null && !payloadJson.isNull("uid")) {
                String uid = payloadJson.getString("uid");

                // An empty uid stops here, so the "".equals check below never matches; an empty or
                // absent uid falls through to the cmd rules.
                if (!StringUtil.isEmpty(uid)) {
                    if ("server".equals(uid) || "".equals(uid)) {
                        return 2;
                    } else {
                        String model = GatewayCache.getGatewayModel(uid);

                        // With no cached model for the uid, the gateway type is unknown and the
                        // cmd rules decide the state.
                        if (!StringUtil.isEmpty(model)) {
                            if (!ProductManager.getInstance().isVicenter300(uid, model)) {
                                MyLogger.commLog().d(uid + "'s model is " + model);
                                return 2;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error in the uid check is only logged; the cmd rules still run.
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        // These commands always give 1, whatever the payload holds.
        if (cmd == 31
                || cmd == 33 || cmd == 86) {
            return 1;
        }
        if (payloadJson != null) {
            try {
                if (cmd == 2) {
                    if (!payloadJson.isNull("type") && payloadJson.getInt("type") == 1) {//改变自己的备注名，响应
                        return 1;
                    }
                } else if (cmd == 15) {
                    // getString throws if uid is absent; the catch below then leads to the default
                    // of 2.
                    String deviceUid = payloadJson.getString("uid");
                    if (ProductManager.getInstance().isWifiDeviceByUid(deviceUid)) {
                        return 2;
                    } else {
                        if (!payloadJson.isNull("pluseData")) {
                            return 2;
                        }
                        // State 0 is returned only for cmd 15 and 25 when none of their marker
                        // fields are present.
                        return 0;
                    }
                } else if (cmd == 25) {
                    if (!payloadJson.isNull("fKey") || !payloadJson.isNull("fName")) {//修改扩展字段
                        return 2;
                    }
                    return 0;
                } else if (cmd == 105) {
                    if (!payloadJson.isNull("deviceId")) {
                        String deviceId = payloadJson.getString("deviceId");
                        // The device may not be found; what isServerAuthorizedUnlock does with
                        // that decides whether 1 is returned.
                        Device device = DeviceDao.getInstance().getDevice(deviceId);
                        boolean isServerAuthorized = ProductManager.isServerAuthorizedUnlock(device);
                        if (!isServerAuthorized) {//处理本地授权开锁
                            return 1;
                        }
                    }
                } else if (cmd == 56) {
                    if (!payloadJson.isNull("type")) {
                        int type = payloadJson.getInt("type");
                        if (type == 1) {
                            return 1;
                        }
                    }
                } else if (cmd == 32) {
                    if (!payloadJson.isNull("uid")) {
                        return 1;
                    }
                }
            } catch (Exception e) {
                // Any failure in the per-cmd rules falls through to the default of 2.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        // Default for every cmd and payload not matched above, including a null payload.
        return 2;
    }


    /**
     * 是否可以重新请求serverKey
     *
     * @param cmd v2.0接口-low4位
     * @return true:可以重新请求serverKey
     */
    public static boolean isCanRerequestServerKey(int cmd) {
        // Only these command codes allow the server key to be requested again.
        return cmd == 68
                || cmd == 69
                || cmd == 49
                || cmd == 50
                || cmd == 51;
    }


}
