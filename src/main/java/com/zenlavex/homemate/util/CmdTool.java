/*
 * Static predicates that sort protocol command codes from the Cmd constants into fixed sets, plus
 * getRequestState, which picks a request state of 0, 1 or 2 for an outgoing command from its code
 * and payload. Each classifier is a plain membership test, and canLoadCmd is built on
 * hasLastUpdateTimeCmd. getRequestState reads the gateway model cache, ProductManager and
 * DeviceDao, so its answer depends on what those hold at call time.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Cmd;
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
        // Exact, case-sensitive match against four key names; a null param matches none and gives
        // false.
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
        // Membership test over a fixed set of delete-style command codes; any code outside the set
        // gives false.
        return cmd == Cmd.VIHOME_CMD_DF || cmd == Cmd.VIHOME_CMD_DR
                || cmd == Cmd.VIHOME_CMD_DD
                || cmd == Cmd.VIHOME_CMD_DS
                || cmd == Cmd.VIHOME_CMD_DB
                || cmd == Cmd.VIHOME_CMD_DM
                || cmd == Cmd.VIHOME_CMD_DELETE_REMOTE_BIND_NEW
                || cmd == Cmd.VIHOME_CMD_DT
                || cmd == Cmd.VIHOME_CMD_DLK
                || cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_DELETE
                || cmd == Cmd.VIHOME_CMD_DIK
                || cmd == Cmd.VIHOME_CMD_DFM
                || cmd == Cmd.VIHOME_CMD_DCD
                || cmd == Cmd.VIHOME_CMD_DELETE_TIMEMODEL
                ;
    }

    /**
     * 能否通过lastUpdateCmd接口加载数据
     *
     * @param cmd v2.0接口-low4位
     */
    public static boolean canLoadCmd(int cmd) {
        // Accepts the set of hasLastUpdateTimeCmd minus QS and QD, so those two report a
        // lastUpdateTime field yet still give false here.
        return hasLastUpdateTimeCmd(cmd) && cmd != Cmd.VIHOME_CMD_QS && cmd != Cmd.VIHOME_CMD_QD;
    }


    /**
     * 接口是否有lastUpdateTime字段
     *
     * @param cmd v2.0接口-low4位
     * @return true:有
     */
    public static boolean hasLastUpdateTimeCmd(int cmd) {
        // Pure membership test; a command added here is also accepted by canLoadCmd unless that
        // method excludes it.
        return cmd == Cmd.VIHOME_CMD_QS || cmd == Cmd.VIHOME_CMD_QD || cmd == Cmd.VIHOME_CMD_AF || cmd == Cmd.VIHOME_CMD_MF || cmd == Cmd.VIHOME_CMD_DF || cmd == Cmd.VIHOME_CMD_AR || cmd == Cmd.VIHOME_CMD_MR
                || cmd == Cmd.VIHOME_CMD_DR || cmd == Cmd.VIHOME_CMD_ADD_REMOTE_BIND_NEW || cmd == Cmd.VIHOME_CMD_MODIFY_REMOTE_BIND_NEW || cmd == Cmd.VIHOME_CMD_DELETE_REMOTE_BIND_NEW || cmd == Cmd.VIHOME_CMD_AFR || cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_CREATE
                || cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_SET || cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_DELETE || cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_ACTIVE || cmd == Cmd.VIHOME_CMD_ACD || cmd == Cmd.VIHOME_CMD_MCD || cmd == Cmd.VIHOME_CMD_DCD || cmd == Cmd.VIHOME_CMD_ACCD
                || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_CREATE || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_ADD_BIND || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE_BIND
                || cmd == Cmd.VIHOME_CMD_COLLECTION_CHANNEL || cmd == Cmd.VIHOME_CMD_COLLECTION_CHANNEL_CANCLE
                || cmd == Cmd.VIHOME_CMD_ADD_SECURITY_SCENE || cmd == Cmd.VIHOME_CMD_MODIFY_SECURITY_SCENE || cmd == Cmd.VIHOME_CMD_DELETE_SECURITY_SCENE || cmd == Cmd.VIHOME_CMD_ACTIVATE_SECURITY_SCENE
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
        // The uid check runs before any per-command rule, so a uid that returns 2 here overrides
        // every command case below, including RS, RT and UDP.
        try {
            if (payloadJson != null && !payloadJson.isNull("uid")) {
                String uid = payloadJson.getString("uid");

                if (!StringUtil.isEmpty(uid)) {
                    // The literal uid "server" returns 2 without a cache lookup.
                    if ("server".equals(uid) || "".equals(uid)) {
                        return 2;
                    } else {
                        String model = GatewayCache.getGatewayModel(uid);

                        // When no model is cached for the uid, nothing is decided here and control
                        // falls through to the command rules.
                        if (!StringUtil.isEmpty(model)) {
                            // A cached model that ProductManager does not accept as Vicenter300
                            // returns 2; only a Vicenter300 gateway or an uncached one goes on.
                            if (!ProductManager.getInstance().isVicenter300(uid, model)) {
                                MyLogger.commLog().d(uid + "'s model is " + model);
                                return 2;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON failure while reading uid is logged, and the method carries on to the command
            // rules as if no uid were given.
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        // These three codes return 1 whatever the payload, even a null one.
        if (cmd == Cmd.VIHOME_CMD_RS
                || cmd == Cmd.VIHOME_CMD_RT || cmd == Cmd.VIHOME_CMD_UDP) {
            return 1;
        }
        // With a null payload, every remaining command falls through to the final return of 2.
        if (payloadJson != null) {
            try {
                if (cmd == Cmd.VIHOME_CMD_CL) {
                    if (!payloadJson.isNull("type") && payloadJson.getInt("type") == 1) {//改变自己的备注名，响应
                        return 1;
                    }
                } else if (cmd == Cmd.VIHOME_CMD_CD) {
                    // getString throws when uid is absent; the catch below logs it and the method
                    // returns 2.
                    String deviceUid = payloadJson.getString("uid");
                    if (ProductManager.getInstance().isWifiDeviceByUid(deviceUid)) {
                        return 2;
                    } else {
                        // For a device that is not Wi-Fi, a present pluseData key gives 2 and its
                        // absence gives 0.
                        if (!payloadJson.isNull("pluseData")) {
                            return 2;
                        }
                        return 0;
                    }
                } else if (cmd == Cmd.VIHOME_CMD_SL) {
                    // Either fKey or fName present gives 2; neither gives 0.
                    if (!payloadJson.isNull("fKey") || !payloadJson.isNull("fName")) {//修改扩展字段
                        return 2;
                    }
                    return 0;
                } else if (cmd == Cmd.VIHOME_CMD_AUU) {
                    if (!payloadJson.isNull("deviceId")) {
                        String deviceId = payloadJson.getString("deviceId");
                        // A missing deviceId ends at 2. Otherwise the stored device is looked up,
                        // and 1 is returned only when ProductManager reports it as not
                        // server-authorized.
                        Device device = DeviceDao.getInstance().getDevice(deviceId);
                        boolean isServerAuthorized = ProductManager.isServerAuthorizedUnlock(device);
                        if (!isServerAuthorized) {//处理本地授权开锁
                            return 1;
                        }
                    }
                } else if (cmd == Cmd.VIHOME_CMD_LO) {
                    // Only a type of exactly 1 returns 1; any other or missing type ends at 2.
                    if (!payloadJson.isNull("type")) {
                        int type = payloadJson.getInt("type");
                        if (type == 1) {
                            return 1;
                        }
                    }
                } else if (cmd == Cmd.VIHOME_CMD_HB) {
                    // HB reaches here only if the uid check above did not already return 2, for
                    // example for a Vicenter300 gateway or an uncached model.
                    if (!payloadJson.isNull("uid")) {
                        return 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        // Default for every command and payload not matched above.
        return 2;
    }


    /**
     * 是否可以重新请求serverKey
     *
     * @param cmd v2.0接口-low4位
     * @return true:可以重新请求serverKey
     */
    public static boolean isCanRerequestServerKey(int cmd) {
        // Membership test over five codes; all other codes give false.
        return cmd == Cmd.VIHOME_CMD_GEC
                || cmd == Cmd.VIHOME_CMD_CEC
                || cmd == Cmd.VIHOME_CMD_GSC
                || cmd == Cmd.VIHOME_CMD_CSC
                || cmd == Cmd.VIHOME_CMD_RST;
    }


}
