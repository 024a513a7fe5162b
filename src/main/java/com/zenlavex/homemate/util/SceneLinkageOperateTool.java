/*
 * Decides which features a host supports by comparing its dotted firmware version against fixed
 * threshold constants. The ProductManager-based methods look up the model and software version for
 * a uid and pick the hub or miniHub thresholds. For remote control they also choose the scene or
 * linkage threshold by hostType. The string-based methods strip a 'v' prefix first. All of them
 * end in isGreaterThanCritialVersion, which returns true when the version is at or above the
 * threshold.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.core.product.ProductManager;

public class SceneLinkageOperateTool {

    /**
     * hub版本3.3.0.0
     */
    public final static String HUB_VERSION_T1_LOCK = "3.3.0.0";
    /**
     * hub版本3.2.0.0
     */
    public static final String HUB_VERSION_MULTI_CONDITION = "3.2.0.0";
    /**
     * allone 版本
     */
    public final static String ALLONE_VERSION_DOUBLE_CLICK_OPERATE = "1.1.7";
    /**
     * hub版本
     */
    public final static String HUB_VERSION_LOCAL_SCENE_OPERATE = "2.4.0.310";
    /**
     * miniHub版本
     */
    public final static String MINIHUB_VERSION_LOCAL_SCENE_OPERATE = "2.4.0.310";
    /**
     * hub版本
     */
    public static final String HUB_VERSION__SCENE_TIMING_VALUE = "1.6.5.8";

    /**
     * miniHub版本
     */
    public static final String MINIHUB_VERSION_SCENE_TIMING_VALUE = "1.3.9.8";

    /**
     * 主机类型场景
     */
    public static final String CRITICAL_HOST_TYPE_SCENE = "scene";
    /**
     * 主机类型联动
     */
    public static final String CRITICAL_HOST_TYPE_LINKAGE = "linkage";
    /**
     * hub版本
     */
    public static final String HUB_VERSION_CRITICAL_SCENE_VALUE = "1.6.6.2";
    /**
     * miniHub版本
     */
    public static final String MINIHUB_VERSION_CRITICAL_SCENE_VALUE = "1.3.10.2";
    /**
     * hub版本
     */
    public static final String HUB_VERSION_CRITICAL_LINKAGE_VALUE = "1.6.5.1";
    /**
     * miniHub版本
     */
    public static final String MINIHUB_VERSION_CRITICAL_LINKAGE_VALUE = "1.3.9.1";

    /**
     * isVicenter300Hub is tested before isHub, so a model matching both uses the hub threshold,
     * and a uid matching neither gets false. The two thresholds are equal as written, so the
     * branches differ only if one constant changes.
     */
    public static boolean isSupportLocalSceneOperate(Context context, String curUid) {
        ProductManager productManager = ProductManager.getInstance();
        String modelId = productManager.getModel(curUid);
        String hubVersion = productManager.getSoftWareVersion(curUid);
        if (productManager.isVicenter300Hub(curUid, modelId)) {
            return isGreaterThanCritialVersion(hubVersion, HUB_VERSION_LOCAL_SCENE_OPERATE);
        } else if (productManager.isHub(curUid, modelId)) {
            return isGreaterThanCritialVersion(hubVersion, MINIHUB_VERSION_LOCAL_SCENE_OPERATE);
        }
        return false;
    }

    /**
     * Returns false for models that are neither kind of hub. Through the helpers it also returns
     * false for a hostType other than scene or linkage.
     */
    public static boolean canRemoteControl(String uid, String hostType) {
        ProductManager productManager = ProductManager.getInstance();
        String modelId = productManager.getModel(uid);
        String hubVersion = productManager.getSoftWareVersion(uid);
        if (productManager.isVicenter300Hub(uid, modelId)) {
            //hub
            return hubGreaterThanCriticalValue(hubVersion, hostType);
        } else if (productManager.isHub(uid, modelId)) {
            //miniHub
            return miniHubGreaterThanCriticalValue(hubVersion, hostType);
        }
        return false;
    }

    /**
     * hostType must equal CRITICAL_HOST_TYPE_SCENE or CRITICAL_HOST_TYPE_LINKAGE exactly,
     * case-sensitive; empty or other values give false.
     */
    public static boolean hubGreaterThanCriticalValue(String hubVersion, String hostType) {
        if (TextUtils.isEmpty(hostType)) {
            return false;
        }
        if (CRITICAL_HOST_TYPE_SCENE.equals(hostType)) {
            return isGreaterThanCritialVersion(hubVersion, HUB_VERSION_CRITICAL_SCENE_VALUE);
        } else if (CRITICAL_HOST_TYPE_LINKAGE.equals(hostType)) {
            return isGreaterThanCritialVersion(hubVersion, HUB_VERSION_CRITICAL_LINKAGE_VALUE);
        }
        return false;
    }

    public static boolean miniHubGreaterThanCriticalValue(String miniHubVersion, String hostType) {
        if (TextUtils.isEmpty(hostType)) {
            return false;
        }
        if (CRITICAL_HOST_TYPE_SCENE.equals(hostType)) {
            return isGreaterThanCritialVersion(miniHubVersion, MINIHUB_VERSION_CRITICAL_SCENE_VALUE);
        } else if (CRITICAL_HOST_TYPE_LINKAGE.equals(hostType)) {
            return isGreaterThanCritialVersion(miniHubVersion, MINIHUB_VERSION_CRITICAL_LINKAGE_VALUE);
        }
        return false;
    }

    /**
     * allone是否支持双击按键操作
     *
     * @param alloneSoftWareVersion allone软件版本
     * @return true表示支持双击按键操作
     */
    public static boolean isAlloneSupportDoubleClick(String alloneSoftWareVersion) {
        if (StringUtil.isEmpty(alloneSoftWareVersion)) {
            return false;
        }
        // Lower-casing first lets an upper-case V be stripped too. replace removes every 'v', not
        // only the leading one; for example, "V1.1.7" becomes "1.1.7".
        String tempVersion = alloneSoftWareVersion.toLowerCase();
        if (tempVersion.startsWith("v")) {
            tempVersion = tempVersion.replace("v", "");
        }
        return isGreaterThanCritialVersion(tempVersion, ALLONE_VERSION_DOUBLE_CLICK_OPERATE);
    }

    /**
     * 当前hub是否支持多选条件联动场景
     *
     * @param hubVersion hub版本
     * @return true支持多条件
     */
    public static boolean isSupportMultiCondition(String hubVersion) {
        if (StringUtil.isEmpty(hubVersion)) {
            return false;
        }
        String tempHubVersion = hubVersion.toLowerCase();
        if (tempHubVersion.startsWith("v")) {
            tempHubVersion = tempHubVersion.replace("v", "");
        }
        return isGreaterThanCritialVersion(tempHubVersion, HUB_VERSION_MULTI_CONDITION);
    }


    /**
     * 是否支持T1锁
     *
     * @param hubVersion hub版本
     * @return true支持T1锁
     */
    public static boolean isSupportT1(String hubVersion) {
        if (StringUtil.isEmpty(hubVersion)) {
            return false;
        }
        String tempHubVersion = hubVersion.toLowerCase();
        if (tempHubVersion.startsWith("v")) {
            tempHubVersion = tempHubVersion.replace("v", "");
        }
        // A shorter version that ties on all its segments, such as "3.3", fails because the
        // shorter-length branch ends in false.
        return isGreaterThanCritialVersion(tempHubVersion, HUB_VERSION_T1_LOCK);
    }

    /**
     * Compares segments from the left and returns on the first difference. If all compared
     * segments tie, the answer depends on length. A target with at least as many segments passes,
     * so equal versions count as supported, and a shorter one fails.
     */
    public static boolean isGreaterThanCritialVersion(String targetVersion, String criticalVersion) {
        // A target still starting with lower-case 'v' is rejected here, which is why callers strip
        // it before calling.
        if (TextUtils.isEmpty(targetVersion) || TextUtils.isEmpty(criticalVersion) || targetVersion.startsWith("v")) {
            return false;
        }
        // split takes a regex, so the dot must be escaped. Every compared segment must parse as an
        // int, or Integer.parseInt throws a NumberFormatException that is not caught here.
        String[] hubVersionChar = targetVersion.split("\\.");
        String[] criticalVersionChar = criticalVersion.split("\\.");
        //hub版本的长度
        int hubVersionCharLen = hubVersionChar.length;
        //critical版本的长度
        int criticalVersionCharLen = criticalVersionChar.length;
        if (hubVersionCharLen >= criticalVersionCharLen) {
            for (int i = 0; i < criticalVersionCharLen; i++) {
                int versionCharToInt = Integer.parseInt(hubVersionChar[i]);
                int criticalVersionCharToInt = Integer.parseInt(criticalVersionChar[i]);
                if (versionCharToInt > criticalVersionCharToInt) {
                    return true;
                } else if (versionCharToInt < criticalVersionCharToInt) {
                    return false;
                }
            }
            return true;
        } else {
            // Here the target is shorter, and looping to its length keeps both arrays in bounds.
            for (int i = 0; i < hubVersionCharLen; i++) {
                int versionCharToInt = Integer.parseInt(hubVersionChar[i]);
                int criticalVersionCharToInt = Integer.parseInt(criticalVersionChar[i]);
                if (versionCharToInt > criticalVersionCharToInt) {
                    return true;
                } else if (versionCharToInt < criticalVersionCharToInt) {
                    return false;
                }
            }
            return false;
        }
    }
}
