package com.zenlavex.homemate.api.listener;

/**
 * Gets the answer event of a control sent through api/ (FrequentlyModeController).
 */
public interface ControlCallback extends EventDataListener {
}
