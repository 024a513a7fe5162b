package com.zenlavex.homemate.model.gateway.upgrade;

import com.zenlavex.homemate.event.gateway.HubUpgradeState;

import java.util.List;

/**
 * Gets the upgrade states of the hubs checked by MulCheckHubUpgrade, or the error code.
 */
public interface OnMulCheckHubUpgradeListener {

    void onHubUpgradeStatuses(List<HubUpgradeState> hubUpgradeStates);

    void onError(int result);
}
