/*
 * Reports hub firmware upgrade status in one of two shapes: a single status code for one hub, or a
 * list of per-hub states set afterwards through the setter. The two constructors differ in which
 * protocol fields carry real values.
 */
package com.zenlavex.homemate.event.gateway;

import com.zenlavex.homemate.event.BaseEvent;
import java.util.List;

/**
 * 主机固件升级状态：单个主机的upgradeStatus或多个主机的状态列表
 */
public class HubUpgradeEvent extends BaseEvent {

    private int upgradeStatus;
    private List<HubUpgradeState> hubUpgradeStates;

    public HubUpgradeEvent(String uid, long serial, int result, int upgradeStatus) {
        // Answer to a request: serial and result are real, cmd is fixed at -1.
        super(-1, serial, uid, result);
        this.upgradeStatus = upgradeStatus;
    }

    public HubUpgradeEvent(String uid, int cmd, int upgradeStatus) {
        // Pushed status: cmd is real, serial is fixed at -1 and result at 0.
        super(cmd, -1L, uid, 0);
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public List<HubUpgradeState> getHubUpgradeStates() {
        return hubUpgradeStates;
    }

    public void setHubUpgradeStates(List<HubUpgradeState> hubUpgradeStates) {
        this.hubUpgradeStates = hubUpgradeStates;
    }

    @Override
    public String toString() {
        return "HubUpgradeEvent{" + "upgradeStatus=" + upgradeStatus + ", " + "hubUpgradeStates=" + hubUpgradeStates + "}" + super.toString();
    }
}
