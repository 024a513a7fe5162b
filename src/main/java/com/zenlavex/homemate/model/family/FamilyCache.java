/*
 * Static helpers over BaseCache preferences that store three things. They keep the selected family
 * id, a family id per account identifier (phone, email or user id), and a default family id per
 * user id. Every key is built through getCommonKey. logAllFamily writes the stored account family
 * entries for one user name to the log.
 */
package com.zenlavex.homemate.model.family;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.sharedPreferences.BaseCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Map;
import java.util.Set;

public class FamilyCache extends BaseCache {

    /**
     * 当前家庭Id
     */
    private static final String KEY_CURRENT_FAMILYID = "currentFamilyId";

    /**
     * 账号所属的家庭id
     */
    private static final String KEY_FAMILYID = "familyId_";

    /**
     * 账号默认的家庭id
     */
    private static final String KEY_FAMILYID_DEFAULT = "defaultFamilyId_";

    /**
     * 获取当前家庭Id.
     * @return 当前家庭Id.
     */
    public static String getCurrentFamilyId() {
        // There is one slot for the whole cache, so saving a new current family replaces the
        // previous one.
        String key = getCommonKey(KEY_CURRENT_FAMILYID);
        return getString(key);
    }

    /**
     * 保存当前家庭Id
     * @param familyId 选中的家庭id
     */
    public static void saveCurrentFamilyId(String familyId) {
        String key = getCommonKey(KEY_CURRENT_FAMILYID);
        putString(key, familyId);
    }

    /**
     * 获取账号所属的家庭id.
     *
     * @param phoneOrEmailOrUserId 手机号、邮箱或用户id.
     * @return 账号对应的家庭id.
     */
    public static String getFamilyId(String phoneOrEmailOrUserId) {
        // The account key is the prefix plus the identifier, so user id u1 gives familyId_u1
        // before getKey is applied.
        String key = getCommonKey(KEY_FAMILYID + phoneOrEmailOrUserId);
        return getString(key);
    }

    /**
     * 保存账号对应的家庭id.
     *
     * @param phoneOrEmailOrUserId 手机号、邮箱或用户id.
     * @param familyId 账号对应的家庭id.
     */
    public static void saveFamilyId(String phoneOrEmailOrUserId, String familyId) {
        String key = getCommonKey(KEY_FAMILYID + phoneOrEmailOrUserId);
        putString(key, familyId);
    }

    /**
     * This uses a different prefix from saveFamilyId, so a user's default family and account
     * family are stored independently.
     */
    public static void saveUserDefaultFamilyId(String userId, String familyId){
        MyLogger.kLog().d("Save default family.userId:" + userId + ",familyId:" + familyId);
        String key = getCommonKey(KEY_FAMILYID_DEFAULT + userId);
        putString(key, familyId);
    }

    /**
     * The key of an entry shared by all users of the phone (BaseCache.getKey of the name).
     */
    public static String getCommonKey(String key) {
        return getKey(key);
    }

    public static String getUserDefaultFamily(String userId) {
        String key = getCommonKey(KEY_FAMILYID_DEFAULT + userId);
        return getString(key);
    }


    public static void logAllFamily(String userName) {
        // Does nothing when the context inherited from BaseCache has not been set.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("Constant.SPF_NAME", Context.MODE_PRIVATE);
            Map<String, String> times = (Map<String, String>) sharedPreferences.getAll();
            StringBuffer stringBuffer = new StringBuffer();
            Set<Map.Entry<String, String>> set = times.entrySet();
            for (Map.Entry<String, String> entry : set) {
                // Each entry whose key contains the account key built for this user name is
                // appended as one key and value line.
                if (entry.getKey().contains(getCommonKey(KEY_FAMILYID + userName))) {
                    stringBuffer.append("key:" + entry.getKey() + ",value:" + entry.getValue() + "\n");
                }
            }
            MyLogger.commLog().e("allFamilyCaches:" + stringBuffer.toString());
        }
    }
}
