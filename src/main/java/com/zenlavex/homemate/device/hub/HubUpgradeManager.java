/*
 * Keeps the last upgrade status reported for each hub uid, so control pages can ask whether a
 * device's hub is upgrading. The single instance registers on the default EventBus when it is
 * first created and then fills its map from MainEvents of type 4. HubUpdateActivity writes to the
 * same map directly through setUpgradeStatus. isVersionMatched is static and separate: it compares
 * a version with the hub record read from GatewayDao.
 */
package com.zenlavex.homemate.device.hub;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.model.main.MainEvent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 主机升级状态：记录每个主机uid最近一次上报的升级状态（0为正在升级）。Created on first use,
 * after which it follows the upgrade notices posted on the EventBus.
 */
public class HubUpgradeManager {

    private static HubUpgradeManager sInstance;
    /**
     * Maps hub uid to last status; a new report for the same uid replaces the old one, and no code
     * here removes entries.
     */
    private final Map<String, Integer> upgradeStatuses = new HashMap<>();

    private HubUpgradeManager() {
        // Registration happens only here, so notices posted before the first getInstance call are
        // not recorded.
        EventBus.getDefault().register(this);
    }

    public static synchronized HubUpgradeManager getInstance() {
        if (sInstance == null) {
            sInstance = new HubUpgradeManager();
        }
        return sInstance;
    }

    /**
     * Hub upgrade notices reach the main page as a MainEvent of type 4 (see HubHelper); the
     * status of each hub is kept from them.
     */
    public final void onEventMainThread(MainEvent event) {
        if (event == null || event.getMainActionType() != 4) {
            return;
        }
        HubUpgradeEvent hubUpgradeEvent = event.getHubUpgradeEvent();
        // Failed notices and notices without a uid leave the map untouched.
        if (hubUpgradeEvent != null && hubUpgradeEvent.isSuccess() && hubUpgradeEvent.getUid() != null) {
            setUpgradeStatus(hubUpgradeEvent.getUid(), hubUpgradeEvent.getUpgradeStatus());
        }
    }

    public synchronized void setUpgradeStatus(String uid, int upgradeStatus) {
        upgradeStatuses.put(uid, upgradeStatus);
    }

    /**
     * 设备所在的主机是否正在升级
     */
    public synchronized boolean isUpgrading(Device device) {
        if (device == null || device.getUid() == null) {
            return false;
        }
        Integer status = upgradeStatuses.get(device.getUid());
        // Only a stored 0 counts: a uid never reported, or reported with any other status, gives
        // false.
        return status != null && status == 0;
    }

    /**
     * 本地记录的主机版本（软件、系统或协调器版本）已经是升级的新版本，说明升级完成
     *
     * @param target     主机uid
     * @param newVersion 升级的新版本
     */
    public static boolean isVersionMatched(String target, String newVersion) {
        if (target == null || newVersion == null) {
            return false;
        }
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(target);
        if (gateway == null) {
            return false;
        }
        // One match among the three versions is enough; e.g. a newVersion equal to the coordinator
        // version returns true even when the software version differs.
        return newVersion.equals(gateway.getSoftwareVersion())
                || newVersion.equals(gateway.getSystemVersion())
                || newVersion.equals(gateway.getCoordinatorVersion());
    }
}
