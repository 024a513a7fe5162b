package com.zenlavex.homemate.model.gateway.upgrade;

/**
 * Checks whether the hubs of a family have a firmware upgrade (now, or after a short delay), and
 * stops the check.
 */
public interface IMulCheckHubUpgrade {

    void checkUpgrade(String familyId, boolean now);

    void stopCheckUpgrade();
}
