package com.zenlavex.homemate.model.gateway;

/**
 * Gets the end of adding a hub (AddHub): its uid, and the error code when it failed.
 */
public interface OnAddHubListener {

    void onAddHubSuccess(String uid);

    void onAddHubFail(String uid, int result);
}
