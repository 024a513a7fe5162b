/*
 * Names the three ways a list is refreshed: setting data, pulling to refresh, and loading more.
 */
package com.zenlavex.homemate.device.velravik.msg;

public enum RefreshType {
    SET_DATA,
    PULL_TO_REFRESH,
    LOAD_MORE
}
