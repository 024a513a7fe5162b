/*
 * Upgrade state of one hub, a holder with public fields filled by gson that pairs a hub uid with
 * its status code; it is Serializable.
 */
package com.zenlavex.homemate.event.gateway;

import java.io.Serializable;

/**
 * 一个主机的固件升级状态，由gson从"upgradeStatuses"解析。upgradeStatus为0时可升级。
 */
public class HubUpgradeState implements Serializable {

    public String uid;
    public int upgradeStatus;

    @Override
    public String toString() {
        return "HubUpgradeState{" +
                "uid='" + uid + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                '}';
    }
}
