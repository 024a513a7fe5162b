/*
 * Classifies the hubs of the current family by firmware and hardware version, so linkage screens
 * can decide which devices and condition types to offer. Version strings come from
 * LibIntelligentSceneTool, are cleaned by normalize and are compared with fixed thresholds through
 * SceneLinkageOperateTool. Hardware info comes from the gateway table through GatewayDao.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动条件按主机版本的限制：当前家庭主机（hub）的版本决定了哪些设备、哪些条件可以一起作为联动条件。
 * <ul>
 * <li>低版本主机：不支持多条件（&lt;{@link SceneLinkageOperateTool#HUB_VERSION_MULTI_CONDITION}），只能用事件型条件</li>
 * <li>新版本主机：支持T1门锁（&gt;={@link SceneLinkageOperateTool#HUB_VERSION_T1_LOCK}）</li>
 * <li>高版本主机：&gt;={@link #HUB_VERSION_NEWER}；旧主机：有版本号但低于它</li>
 * <li>NXP主机：硬件版本带NXP的主机</li>
 * </ul>
 */
public class LinkageUtil {
    /**
     * 4.0版本起的主机
     */
    public static final String HUB_VERSION_NEWER = "4.0.0.0";

    /**
     * 当前家庭中还不是高版本（&lt;4.0）的主机，这些主机下的设备不支持新增的条件
     */
    public static List<String> getUidList() {
        List<String> uids = new ArrayList<>();
        for (String uid : FamilyManager.getCurrentFamilyHubUids()) {
            // A hub with no version is not newer, so it is included here along with hubs below
            // 4.0.
            if (!isNewerHost(uid)) {
                uids.add(uid);
            }
        }
        return uids;
    }

    /**
     * 主机支持新版本门锁的条件（T1门锁版本）
     */
    public static boolean isNewVersionHost(String uid) {
        return SceneLinkageOperateTool.isSupportT1(LibIntelligentSceneTool.getHubVersion(uid));
    }

    /**
     * 当前家庭中NXP方案的主机
     */
    public static List<String> getNxpHostUids() {
        List<String> uids = new ArrayList<>();
        for (String uid : FamilyManager.getCurrentFamilyHubUids()) {
            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
            // A hub without a gateway record is skipped.
            if (gateway != null && isNxp(gateway.getHardwareVersion())) {
                uids.add(uid);
            }
        }
        return uids;
    }

    /**
     * 当前家庭中不支持多条件的低版本主机（有版本号的）
     */
    public static List<String> getLowVersionHostUids() {
        return LibIntelligentSceneTool.getNotSupportMultiConditionUids();
    }

    /**
     * 4.0及以上版本的主机
     */
    public static boolean isNewerHost(String uid) {
        String version = normalize(LibIntelligentSceneTool.getHubVersion(uid));
        // An empty or missing version makes both isNewerHost and isOlderHost false, so an
        // unversioned hub is neither.
        return !TextUtils.isEmpty(version) && SceneLinkageOperateTool.isGreaterThanCritialVersion(version, HUB_VERSION_NEWER);
    }

    /**
     * 有版本号、但低于4.0的主机
     */
    public static boolean isOlderHost(String uid) {
        String version = normalize(LibIntelligentSceneTool.getHubVersion(uid));
        return !TextUtils.isEmpty(version) && !SceneLinkageOperateTool.isGreaterThanCritialVersion(version, HUB_VERSION_NEWER);
    }

    private static boolean isNxp(String hardwareVersion) {
        // The match ignores case, so "nxp" or "Nxp" in the hardware version also counts.
        return !TextUtils.isEmpty(hardwareVersion) && hardwareVersion.toUpperCase().contains("NXP");
    }

    /**
     * 去掉版本号前面的v，例如"v3.2.0.0"为"3.2.0.0"
     */
    private static String normalize(String version) {
        if (TextUtils.isEmpty(version)) {
            // Null or empty input passes through unchanged.
            return version;
        }
        String tempVersion = version.trim().toLowerCase();
        if (tempVersion.startsWith("v")) {
            tempVersion = tempVersion.substring(1);
        }
        return tempVersion;
    }
}
