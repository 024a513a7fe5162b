/*
 * Posts a MainEvent of type 4 on the default EventBus, carrying a HubUpgradeEvent with the hub uid
 * and upgrade status, so that a subscriber can show the hub upgrade view.
 */
package com.zenlavex.homemate.model.gateway;

import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 把hub升级信息上报到Hub升级页面
 */
public class HubHelper {

    /**
     * 跳转到Hub升级界面
     *
     * @param uid    设备Id
     * @param upgradeStatus 升级状态
     */
    public static void toHubHupgradeView(String uid, int upgradeStatus) {
        MyLogger.kLog().d("Notice " + uid + " need to upgrade,upgradeStatus:" + upgradeStatus);
        HubUpgradeEvent hubUpgradeEvent = new HubUpgradeEvent(uid, -1L, 0, upgradeStatus);
        MainEvent event = new MainEvent(4);
        event.setHubUpgradeEvent(hubUpgradeEvent);
        EventBus.getDefault().post(event);
    }
}
