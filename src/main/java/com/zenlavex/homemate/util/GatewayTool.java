/*
 * Static helpers for a gateway identified by uid. They compare dotted version strings, check login
 * state through UserCache and the socket connection, and convert a Gateway to a Device. They also
 * remove a gateway's local records and cache entries. deleteWifiDeviceOrHub chooses between a full
 * clear, which resets the default scene flag and then runs doDeleteGateway, and an unbind that
 * keeps the gateway row. Login status codes are shared through UserCache: fixGateway writes 0, the
 * delete paths write 3, and the two check methods read them.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.SmartSceneCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;

import java.util.List;

public class GatewayTool {
    /**
     * 判断当前版本是否大于或等于版本准则
     *
     * @param gatewayVersion
     * @param versionCriterion
     * @return
     */
    public static boolean isGreaterThanAgreementVer(String gatewayVersion, String versionCriterion) {
        boolean isUpdate = false;
        // A gateway version that starts with "v", or an empty argument on either side, gives false
        // without any comparison.
        if (!TextUtils.isEmpty(gatewayVersion) && !TextUtils.isEmpty(versionCriterion) && !gatewayVersion.startsWith("v")) {
            String[] gatewayVersionChar = gatewayVersion.split("\\.");
            String[] versionCriterionChar = versionCriterion.split("\\.");
            int gatewayVersionCharLen = gatewayVersionChar.length;
            int versionCriterionCharLen = versionCriterionChar.length;

            // Segments are compared as numbers from the left, and the first unequal pair decides,
            // so "1.10" beats "1.9". A segment that is not numeric makes parseInt throw
            // NumberFormatException, which is not caught here.
            if (gatewayVersionCharLen >= versionCriterionCharLen) {
                // 各位都相等时也视为满足
                isUpdate = true;
                // Example: "2.1.5" against "2.1" has equal first segments and keeps the preset
                // true, while "2.0.9" against "2.1" stops at 0 < 1 and returns false.
                for (int i = 0; i < versionCriterionCharLen; i++) {
                    int gatewayVersionCharToInt = Integer.parseInt(gatewayVersionChar[i]);
                    int versionCriterionCharToInt = Integer.parseInt(versionCriterionChar[i]);
                    if (gatewayVersionCharToInt > versionCriterionCharToInt) {
                        isUpdate = true;
                        break;
                    } else if (gatewayVersionCharToInt < versionCriterionCharToInt) {
                        isUpdate = false;
                        break;
                    }
                }
            } else {
                // The gateway version has fewer segments, and isUpdate starts false here, so equal
                // prefixes return false. Example: "2.1" against "2.1.5" is false, but "2.2"
                // against "2.1.5" is true.
                for (int i = 0; i < gatewayVersionCharLen; i++) {
                    int gatewayVersionCharToInt = Integer.parseInt(gatewayVersionChar[i]);
                    int versionCriterionCharToInt = Integer.parseInt(versionCriterionChar[i]);
                    if (gatewayVersionCharToInt > versionCriterionCharToInt) {
                        isUpdate = true;
                        break;
                    } else if (gatewayVersionCharToInt < versionCriterionCharToInt) {
                        isUpdate = false;
                        break;
                    }
                }
            }
        }
        return isUpdate;
    }

    public static boolean isCanAdminLogin(Context context, String uid) {
        // Both checks must pass: the phone must see the gateway on the local network, and the
        // socket to it must be connected.
        return NetUtil.isLocalLan(context, uid)
                && MinaSocket.isGatewayConnected(uid);
    }


    /**
     * 主机中保存的APP版本号和手机当前APP版本号不同则返回true
     *
     * @param context
     * @param uid
     * @param curVersionId
     * @return
     */
    public static boolean isResetGateway(Context context, String uid, int curVersionId) {
        boolean isResetGateway = false;
        if (!StringUtil.isEmpty(uid)) {
            int curAppVersionId = GatewayDao.getInstance().selVersionId(uid);
            String msg = uid + ",curAppVersionId:" + curAppVersionId + ",curGatewayVersinId:" + curVersionId;
            MyLogger.commLog().d(msg);
            // A value of -1 on either side means no comparison is made, so no reset is reported.
            // Example: stored 5 against current 6 gives true, while stored -1 against 6 gives
            // false.
            boolean normal = curAppVersionId == -1 || curVersionId == -1;
            if (!normal && curAppVersionId != curVersionId) {
                isResetGateway = true;
            }
        }
        return isResetGateway;
    }

    /**
     * 重置主机：重置全开、全关显示标记，删除网关数据并重置网关更新时间
     *
     * @param context
     * @param uid
     */
    public static void resetGateway(Context context, String uid) {
        // Unlike doDeleteGateway, this path uses the current family for the scene flag. It keeps
        // the binding rows, login status and gateway model cache.
        if (context == null) {
            MyLogger.commLog().e("context is null");
            return;
        }
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null");
            return;
        }
        MyLogger.commLog().e("Clear " + uid + " all data.");
        // 移除任意设备两个场景（全开、全关）的显示标记
        resetDefaultSceneShow(FamilyManager.getCurrentFamilyId());
        // 删除网关数据库数据
        GatewayDao.getInstance().delGateway(context, uid);
        // 重置网关更新时间
        UpdateTimeCache.resetUpdateTime(context, uid);
    }

    /**
     * 重置网关的登录状态并标记为在线
     *
     * @param context
     * @param uid
     */
    public static void fixGateway(Context context, String uid) {
        // Login status 0 is the only value that isHubLoginSuccess accepts.
        if (context != null && uid != null) {
            UserCache.setLoginStatus(context, uid, 0);
            GatewayOnlineCache.setOnline(context, uid);
        }
    }

    private static void doDeleteGateway(Context context, String familyId,
                                        String uid) {
        // A null context or empty uid logs and returns before anything is deleted. The scene flag
        // reset in clearGateway has already run by then, because its checks live here.
        if (context == null) {
            MyLogger.commLog().e("context is null");
            return;
        }
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null");
            return;
        }
        // 删除网关下所有内容
        MyLogger.commLog().e("Clear " + uid + " all data.");
        // 删除网关表中的网关
        GatewayDao.getInstance().delGateway(context, uid);
        // 删除关联表中的关联
        UserGatewayBindDao.getInstance().deleteDeviceBind(familyId, uid);
        // 登入状态恢复为未登入
        UserCache.setLoginStatus(context, uid, 3);
        // 移除获取是否需要连接网关的标记。
        GatewayCache.removeGatewayModel(uid);
    }

    /**
     * 清除网关（包括网关数据和全开全关显示标记）
     *
     * @param familyId
     * @param uid
     */
    public static void clearGateway(Context context, String familyId,
                                    String uid) {
        // 移除任意设备两个场景（全开、全关）的显示标记
        resetDefaultSceneShow(familyId);
        // 删除网关及网关下的所有数据
        doDeleteGateway(context, familyId, uid);
    }

    /**
     * 当切换家庭或重置主机时，需调用此方法
     * 1、切换家庭时，如果切换到的家庭中没有主机，则重置所有场景都未打开标记
     * 2、重置主机时，如果要重置的主机是当前家庭最后一个主机，则重置所有场景都未打开标记
     */
    private static void resetDefaultSceneShow(String familyId) {
        // The hub list always comes from the current family, whatever familyId is passed. familyId
        // only selects which flag is written.
        List<String> uids = FamilyManager.getCurrentFamilyHubUids();
        if (CollectionUtils.isEmpty(uids)) {
            MyLogger.hlog().d("当前家庭下没有主机，重置全开、全关情景显示标记位false");
            SmartSceneCache.saveDefaultSceneShow(familyId, false);
        } else {
            MyLogger.hlog().d("当前家庭下有主机，不用重置全开、全关情景显示标记位");
        }
    }

    /**
     * 将网关对象转成设备对象
     *
     * @param gateway
     * @return
     */
    public static Device gatewayToDevice(Gateway gateway) {
        Device device = null;
        // A null gateway gives null. Only the user name, model and uid are copied, and the home
        // name becomes the device name, so all other Device fields keep their defaults.
        if (gateway != null) {
            device = new Device();
            device.setUserName(gateway.getUserName());
            device.setModel(gateway.getModel());
            device.setUid(gateway.getUid());
            device.setDeviceName(gateway.getHomeName());
        }
        return device;
    }

    /**
     * 删除wifi设备或主机：
     * 当前家庭为主人家庭（或家庭id为空）且关联数不超过1时删除全部数据；
     * 其余情况只解绑而不删除。
     */
    public static void deleteWifiDeviceOrHub(final Context context, String familyId, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // This depends on the current family, not on the familyId argument.
        boolean isUserDevice = FamilyManager.isAdminFamilyByCurrentFamily();
        // 查一下关联表中的关联
        List<String> bindIds = UserGatewayBindDao.getInstance().selBindIdsByUid(uid);
        // The bind count covers every family that has bound this uid.
        int linkDevNum = bindIds.size();

        String msg = uid + " is " + familyId + "'s device?" + isUserDevice + ",bindIds:" + bindIds;
        MyLogger.kLog().d(msg);
        boolean isDeleteData = false;
        // linkDevNum是该uid在关联表中的关联数
        if (linkDevNum <= 1) {
            if (isUserDevice || TextUtils.isEmpty(familyId)) {
                isDeleteData = true;
            }
        }

        if (isDeleteData) {
            MyLogger.kLog().e("Start to delete " + familyId + "'s " + uid + " device all data");
            clearGateway(context, familyId, uid);
        } else {
            // 仅仅解绑而不删除
            MyLogger
                    .kLog()
                    .w("Start to delete "
                            + familyId
                            + "'s "
                            + uid
                            + " device deviceBind,message,gatewayServer");

            // 删除关联表中的关联
            UserGatewayBindDao.getInstance().deleteDeviceBind(familyId, uid);
            // 删除提醒
            new MessageDao().delMessagesByUid(familyId, uid);
            // 登入状态恢复为未登入
            UserCache.setLoginStatus(context, uid, 3);
        }
    }

    /**
     * 是否已经登录(包括登录失败，未打开无线网等原因)
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean isHubLogined(Context context, String uid) {
        int loginStatus = UserCache.getLoginStatus(context, uid);
        // This reads only the cached status and never checks the socket, so both 0 and -1 count as
        // logged in.
        return loginStatus == 0
                || loginStatus == -1;
    }

    /**
     * 是否网关连接成功并且登录成功
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean isHubLoginSuccess(Context context, String uid) {
        // The socket is checked first, so the cache is read only when connected, and only status 0
        // counts as success.
        boolean isConnected = MinaSocket.isGatewayConnected(uid);
        if (isConnected) {
            int loginStatus = UserCache.getLoginStatus(context, uid);
            isConnected = (loginStatus == 0);
        }
        return isConnected;
    }

}
