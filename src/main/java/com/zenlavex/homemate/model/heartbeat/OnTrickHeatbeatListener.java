package com.zenlavex.homemate.model.heartbeat;

/**
 * Gets each tick of the heartbeat cycle (HeartbeatCycle); firstTime is true for the first tick.
 */
public interface OnTrickHeatbeatListener {

    void onTrickHeartbeat(boolean firstTime);
}
