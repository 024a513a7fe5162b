package com.zenlavex.homemate.model.gateway;

import java.util.Map;

/**
 * Queries the hubs of a family (cmd 230, {@link QueryHubOnlineStatus}) for the screens that list
 * them: onHubStatusResult gets each hub's online status (uid to 1 online / 0 offline), and
 * onProcessResult gets the same map after start(), so the list can be refreshed.
 */
public abstract class GatewayProcessCallback extends QueryHubOnlineStatus {

    /**
     * Queries the hubs of the family for the device list.
     */
    public void start(String familyId) {
        queryHubOnlineStatue(familyId);
    }

    public void queryHubStatus(String familyId) {
        queryHubOnlineStatue(familyId);
    }

    @Override
    protected final void onQueryHubOnlineStatusResult(int result, Map<String, Integer> map) {
        super.onQueryHubOnlineStatusResult(result, map);
        onHubStatusResult(result, map);
        onProcessResult(result, map);
    }

    protected void onHubStatusResult(int resultCode, Map<String, Integer> hubOnlineStatusMap) {
    }

    protected void onProcessResult(int result, Map<String, Integer> gatewayDeviceCountChangeMap) {
    }
}
