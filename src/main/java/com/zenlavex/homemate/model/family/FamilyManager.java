/*
 * Tracks the current family and answers questions about a family's gateways, using FamilyDao,
 * UserGatewayBindDao and FamilyCache. The current family id is kept in a volatile static field and
 * falls back to FamilyCache when it is empty. saveCurrentFamilyId writes both the field and the
 * cache, while resetCurrentFamilyId clears only the field so the next read reloads it. The hub
 * queries split a family's bound uids by ProductManager.isVicenter300. delFamilyAllData removes a
 * family's local data and resets the load times of other families that share its uids.
 */
package com.zenlavex.homemate.model.family;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.sharedPreferences.SceneCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 家庭管理类
 */
public class FamilyManager {

    //缓存当前家庭id
    private static volatile String sCurrentFamilyId;
    /**
     * Created eagerly, so getInstance never returns null; most members are static anyway, and only
     * getFamily, findById and resetCurrentFamilyId need the instance.
     */
    private static final FamilyManager sInstance = new FamilyManager();

    public static FamilyManager getInstance() {
        return sInstance;
    }

    /**
     * The family of this id from the database, or null.
     */
    public Family getFamily(String familyId) {
        return FamilyDao.getInstance().getFamily(familyId);
    }

    public Family findById(String familyId) {
        return getFamily(familyId);
    }

    public static List<String> getCurrentFamilyUids() {
        return UserGatewayBindDao.getInstance().selUidsByFamilyId(getCurrentFamilyId());
    }

    public static List<String> getFamilyUids(String familyId) {
        return UserGatewayBindDao.getInstance().selUidsByFamilyId(familyId);
    }

    public static List<String> getCurrentFamilyHubUids() {
        final String familyId = getCurrentFamilyId();
        return getFamilyHubUids(familyId);
    }

    /**
     * Keeps only the bound uids that ProductManager reports as Vicenter300 and sorts them, so
     * callers get a stable order; with no bindings, it returns an empty list, not null.
     */
    public static List<String> getFamilyHubUids(final String familyId) {
        final List<String> result = new ArrayList<>();
        List<UserGatewayBind> userGatewayBindList = UserGatewayBindDao.getInstance().selUserGatewayBindsByFamilyId(familyId);
        if (CollectionUtils.isNotEmpty(userGatewayBindList)) {
            for (UserGatewayBind userGatewayBind : userGatewayBindList) {
                String uid = userGatewayBind.getUid();
                if (ProductManager.getInstance().isVicenter300(uid)) {
                    result.add(uid);
                }
            }
            Collections.sort(result);
        }
        return result;
    }

    /**
     * 判断指定的uid是否属于指定的家庭
     *
     * @param familyId
     * @param uid
     * @return
     */
    public static boolean isBelongToFamily(String familyId, String uid) {
        // Only hub uids count, so a wifi device bound to the family returns false, as do an empty
        // uid and a family with no hubs.
        List<String> uidList = getFamilyHubUids(familyId);
        return !CollectionUtils.isEmpty(uidList) && !StringUtil.isEmpty(uid) && uidList.contains(uid);
    }

    /**
     * Complement of getFamilyHubUids for the current family: every bound uid that is not a
     * Vicenter300, sorted.
     */
    public static List<String> getFamilyHubWifiDeviceList() {
        final List<String> result = new ArrayList<>();
        List<UserGatewayBind> userGatewayBindList = UserGatewayBindDao.getInstance().selUserGatewayBindsByFamilyId(getCurrentFamilyId());
        if (CollectionUtils.isNotEmpty(userGatewayBindList)) {
            for (UserGatewayBind userGatewayBind : userGatewayBindList) {
                String uid = userGatewayBind.getUid();
                if (!ProductManager.getInstance().isVicenter300(uid)) {
                    result.add(uid);
                }
            }
            Collections.sort(result);
        }
        return result;
    }

    public static boolean isAddedHub() {
        final String familyId = getCurrentFamilyId();
        List<String> hubUidList = getFamilyHubUids(familyId);
        return CollectionUtils.isNotEmpty(hubUidList);
    }

    public static String getCurrentFamilyId() {
        // The empty check covers both null and "", so after resetCurrentFamilyId or
        // saveCurrentFamilyId(null) the next call reloads from FamilyCache; without a lock, two
        // threads may both load it.
        if (TextUtils.isEmpty(sCurrentFamilyId)) {
            sCurrentFamilyId = FamilyCache.getCurrentFamilyId();
            MyLogger.kLog().w("Get current familyId(" + sCurrentFamilyId + ") from cache");
        }
        return sCurrentFamilyId;
    }

    public static void saveCurrentFamilyId(String familyId) {
        // The memory field is set before the cache write, so getCurrentFamilyId sees the new id at
        // once on any thread through the volatile field.
        sCurrentFamilyId = familyId;
        FamilyCache.saveCurrentFamilyId(familyId);
        MyLogger.kLog().i("Save current familyId:" + familyId);
    }

    public void resetCurrentFamilyId() {
        // Clears only the memory copy; the FamilyCache value is kept and will be loaded again on
        // the next read.
        sCurrentFamilyId = null;
    }

    /**
     * 将用户的默认家庭设置为当前家庭。
     */
    public static void resetDefaultFamilyToCurrentFamily() {
        final String userId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        // Nothing changes when there is no logged-in user or no default family for that user, so
        // the previous current family stays.
        if (!StringUtil.isEmpty(userId)) {
            String familyId = getCurrentFamilyDefaultId(userId);
            if (!StringUtil.isEmpty(familyId)) {
                saveCurrentFamilyId(familyId);
            }
        }
    }

    public static String getCurrentFamilyDefaultId(String userID) {
        return FamilyCache.getUserDefaultFamily(userID);
    }

    public static void saveFamilyId(String userId, String familyId) {
        FamilyCache.saveFamilyId(userId, familyId);
    }

    public static String getFamilyId(String userId) {
        return FamilyCache.getFamilyId(userId);
    }

    public static void exitCurrentFamily() {
        // Clears the id in both memory and FamilyCache, so the next getCurrentFamilyId also finds
        // nothing in the cache unless something saves a new id.
        saveCurrentFamilyId(null);
    }

    /**
     * 是否是当前家庭的管理员
     *
     * @return true是管理员 false不是管理员
     */
    public static boolean isAdminFamilyByCurrentFamily() {
        String curUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        Family family = FamilyDao.getInstance().getFamily(getCurrentFamilyId());
        // && binds tighter than ||, so this means: family exists AND (the creator equals the
        // current user OR userType is 0). A family with a null creator and userType 0 counts as
        // admin.
        if (family != null && (!StringUtil.isEmpty(family.getCreator()) && family.getCreator().equals(curUserId) || family.getUserType() == 0)) {
            return true;
        } else {
            MyLogger.kLog().d("Current family is member.curUserId:" + curUserId);
            return false;
        }
    }

    public static String getCurrentFamilyName() {
        Family family = FamilyDao.getInstance().getFamily(getCurrentFamilyId());
        return family != null ? family.getFamilyName() : null;
    }

    /**
     * 兼容家庭下没有绑定关系的主机
     *
     * @param userId 用户id
     * @param hubUid 主机uid
     */
    public static void compatLocalHub(String userId, String familyId, String hubUid) {
        if (TextUtils.isEmpty(familyId)) {
            MyLogger.kLog().e("familyId is empty.");
            return;
        }
        // Adds a local binding only when none exists for this family and hub, so repeated calls do
        // not create duplicates.
        UserGatewayBind userGatewayBind = UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, hubUid);
        if (userGatewayBind == null) {
            MyLogger.kLog().e("familyId:" + familyId + ".服务器上没有" + hubUid + "主机的绑定关系记录，添加绑定关系记录到本地数据库");
            userGatewayBind = new UserGatewayBind();
            userGatewayBind.setFamilyId(familyId);
            userGatewayBind.setUserId(userId);
            userGatewayBind.setUid(hubUid);
            userGatewayBind.setDelFlag(0);
            userGatewayBind.setUserType(0);
            // No server bind id exists, so the current time in milliseconds serves as a local one;
            // updateTime 0 marks the row as the oldest.
            userGatewayBind.setBindId("" + System.currentTimeMillis());
            userGatewayBind.setUpdateTime(0L);
            UserGatewayBindDao.getInstance().insertData(userGatewayBind);
        } else {
            MyLogger.kLog().i("Already has " + hubUid + " userGatewayBid.userGatewayBind:" + userGatewayBind);
        }
    }

    public static void delFamilyAllData(Context context, String familyId) {
        MyLogger.kLog().w("Start to delete family(" + familyId + ") all data.");
        if (!TextUtils.isEmpty(familyId)) {
            // The family's update time is reset first so that its next load is treated as a fresh
            // one.
            LoadTarget loadTarget = LoadTarget.getServerTarget(familyId);
            //重置这个家庭的最后加载时间。
            UpdateTimeCache.resetUpdateTime(context, loadTarget.getUpdateTimeKey());
            // Hub uids are collected before any delete call runs, so the loop below still has
            // them.
            List<String> uidList = getFamilyUids(familyId);
            FamilyDao.getInstance().deleteFamily(familyId);
            FamilyUsersDao.getInstance().deleteFamilyUser(familyId);
            FamilyDao.getInstance().delFamilyAllData(familyId);
            LoadTableCache.removeFamilyCache(context, familyId);
            UserGatewayBindDao userGatewayBindDao = UserGatewayBindDao.getInstance();
            for (String uid : uidList) {
                // A uid can also be bound to other families, for example under another account.
                // Each such family has its update time reset so that its next load fetches its
                // data again after this gateway is removed.
                List<String> familyIds = userGatewayBindDao.selFamilyIdsByUid(uid);
                MyLogger.kLog().w("Start to delete hub " + uid + ",familyIds:" + familyIds);
                if (CollectionUtils.isNotEmpty(familyIds)) {
                    for (String tmpFamilyId : familyIds) {
                        if (!StringUtil.isEqual(familyId, tmpFamilyId)) {
                            //有多个账号的时候，可能同一个uid同时被2个家庭所绑定，收到删除家庭消息，不同在同一个用户下。
                            MyLogger.kLog().w("多个账号，不同家庭" + tmpFamilyId + " 绑定了同一个uid：" + uid + ",将家庭的updateTime设置为0");
                            UpdateTimeCache.resetUpdateTime(context, LoadTarget.getServerTarget(tmpFamilyId).getUpdateTimeKey());
                        }
                    }
                }
                // The gateway row is deleted even when other families still bind this uid.
                GatewayDao.getInstance().delGateway(context, uid);
                UserCache.setLoginStatus(context, uid, 3);
            }
            SceneCache.setDefaultSceneAlreadSort(familyId, false);
        }
    }

    /**
     * 是否包含小主机
     *
     * @param familyId
     * @return
     */
    public static boolean isHasMiniHub(String familyId) {
        // Only uids already identified as Vicenter300 hubs are checked for wifiFlag 3; the first
        // match returns true.
        List<String> uidList = getFamilyHubUids(familyId);
        if (CollectionUtils.isNotEmpty(uidList)) {
            for (String uid : uidList) {
                int wifiFlag = ProductManager.getInstance().getWifiFlag(uid);
                if (wifiFlag == 3) {
                    MyLogger.kLog().d("Found a miniHub " + uid);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否包含Vicenter300主机
     *
     * @param familyId
     * @return
     */
    public static boolean isHasVicenter300Hub(String familyId) {
        // Same scan as isHasMiniHub, but it matches wifiFlag 2.
        List<String> uidList = getFamilyHubUids(familyId);
        if (CollectionUtils.isNotEmpty(uidList)) {
            for (String uid : uidList) {
                int wifiFlag = ProductManager.getInstance().getWifiFlag(uid);
                if (wifiFlag == 2) {
                    MyLogger.kLog().d("Found a vicenter300 hu " + uid);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否包含主机
     *
     * @param familyId
     * @return
     */
    public static boolean isHasHub(String familyId) {
        // Gives the same answer as isAddedHub for a given family, but it stops at the first hub
        // and skips the sort.
        List<UserGatewayBind> userGatewayBindList = UserGatewayBindDao.getInstance().selUserGatewayBindsByFamilyId(familyId);
        MyLogger.kLog().d(familyId + " have " + userGatewayBindList.size() + " wifiDevice and hub.");

        if (CollectionUtils.isNotEmpty(userGatewayBindList)) {
            for (UserGatewayBind userGatewayBind : userGatewayBindList) {
                final String uid = userGatewayBind.getUid();
                //判断此设备是否为主机
                boolean isHub = ProductManager.getInstance().isVicenter300(uid);
                if (isHub) {
                    return isHub;
                }
            }
        }
        return false;
    }

    /**
     * 检测家庭列表是否为空
     *
     * @return
     */
    public static boolean checkFamilyListIsEmpty(Context mContext) {
        List<Family> familyList = FamilyDao.getInstance().getFamilies(UserCache.getCurrentUserId(mContext));
        // True for both a null list and an empty list of the current user's families.
        if (familyList == null || familyList.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到家庭加入的界面
     */
    public static void gotoFamilyJoinActivity(Context context) {
        try {
            // Starts the screen by an action string, not a class reference. FLAG_ACTIVITY_NEW_TASK
            // is required when the context is not an Activity.
            Intent intent = new Intent("com.zenlavex.homemate.user.family.join.FamilyJoinActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Runs after startActivity so that the join screen is kept while other activities are
            // popped.
            ActivityManager.getInstance().popOtherActivity("com.zenlavex.homemate.user.family.join.FamilyJoinActivity");
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
